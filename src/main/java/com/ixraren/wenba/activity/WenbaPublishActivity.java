/*
 * Collects a question or an answer and posts it. onActivityResult adds album or camera images to
 * paths, which the grid shows. A tap on send checks the required field and uploads local images on
 * a background thread, then calls publish on the UI thread with the resulting URLs. publish posts
 * only if every path produced a URL. onResponse then broadcasts the matching action and closes the
 * screen. sourceType, from BaseActivity, chooses between question (16) and answer (17) for the
 * title, layout, validation and request.
 */
package com.ixraren.wenba.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixraren.wenba.adapter.ImageGridAdapter;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.oss.OssUploader;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Asks a question in a forum (extra "forum_id", source 16) or answers one (extra "topic_id", source
 * 17): title (questions only), content and up to nine pictures from the camera or the album. The
 * pictures are uploaded first; then the question or answer is posted and "topic.publish" (id: the
 * forum id) or "answer.publish" (id: the topic id) is sent.
 */
public class WenbaPublishActivity extends BaseActivity {

    EditText topicEdit;
    EditText contentEdit;
    String checkedFlag = "0";
    PopupWindow popup;
    private String forumId;
    private int topicId;
    /**
     * Local file paths or http URLs of the attached images, capped at ImageGridAdapter.MAX_IMAGES;
     * the same list object is passed to the grid adapter.
     */
    private final ArrayList<String> paths = new ArrayList<String>();
    private TextView sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forumId = getIntent().getStringExtra("forum_id");
        topicId = getIntent().getIntExtra("topic_id", 0);
        setContentLayout(this, R.layout.activity_wenba_publish);
        findViewById(R.id.home).setOnClickListener(new PublishBackClickListener(this));
        ((TextView) findViewById(R.id.home_left)).setText(sourceType == 17 ? R.string.wenba_answer_title : R.string.wenba_ask_title);
        sendButton = (TextView) findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        topicEdit = (EditText) findViewById(R.id.topic);
        contentEdit = (EditText) findViewById(R.id.content);
        topicEdit.setVisibility(sourceType == 17 ? View.GONE : View.VISIBLE);
        ((GridView) findViewById(R.id.grid_view)).setAdapter(new ImageGridAdapter(this, paths) {
            @Override
            public void onItemsChanged() {
            }
        });
        // Posted to the view's queue so focus is given after layout: to the content field for an
        // answer, to the title for a question.
        topicEdit.post(sourceType == 17 ? new ContentFocusTask(this) : new TopicFocusTask(this));
    }

    /** Back, also from PublishBackClickListener. */
    @Override
    public void finishPage() {
        super.finishPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: request 18 with result code 2 and the "image_urls" extra. Images are added
        // only up to the cap, e.g. with 7 attached and 5 picked, only the first 2 are kept.
        if (requestCode == 18 && resultCode == 2 && data != null) {
            ArrayList<String> picked = data.getStringArrayListExtra("image_urls");
            for (int i = 0; picked != null && i < picked.size() && paths.size() < ImageGridAdapter.MAX_IMAGES; i++) {
                paths.add(picked.get(i));
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap
                && paths.size() < ImageGridAdapter.MAX_IMAGES) {
            // Camera result: the Bitmap from the "data" extra is written as JPEG at quality 90
            // into the cache folder under a time-based name, and its path is added only if the
            // write didn't throw.
            File file = new File(getCacheDir(), "wenba_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                paths.add(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((ImageGridAdapter) ((GridView) findViewById(R.id.grid_view)).getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.send) {
            return;
        }
        // Trimmed, so input made only of spaces counts as empty.
        final String title = topicEdit.getText().toString().trim();
        final String content = contentEdit.getText().toString().trim();
        // A question needs a title and an answer needs content; a question's content may stay
        // empty.
        if (sourceType != 17 && TextUtils.isEmpty(title)) {
            ToastUtil.showToast(R.string.wenba_need_title);
        } else if (sourceType == 17 && TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.wenba_need_content);
        } else {
            // Disabled during upload and posting so that a second tap can't start a second send.
            // publish's failure branch and both request callbacks enable it again.
            sendButton.setEnabled(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<String> urls = new ArrayList<String>();
                    try {
                        for (String path : paths) {
                            // Paths that are already http URLs are sent as they are, and only
                            // local files are uploaded. An empty upload result is not added, so
                            // publish sees it as a missing URL.
                            String url = path.startsWith("http") ? path : OssUploader.uploadFile(path, "wenba");
                            if (!TextUtils.isEmpty(url)) {
                                urls.add(url);
                            }
                        }
                    } catch (Exception e) {
                        // An exception ends the loop with urls shorter than paths; publish is
                        // still called, and it then refuses to post.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("图片上传失败");
                            }
                        });
                    }
                    // publish touches views and sends the request, so it runs back on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            publish(title, content, urls);
                        }
                    });
                }
            }).start();
        }
    }

    private void publish(String title, String content, ArrayList<String> urls) {
        // Any image without a URL blocks the post: e.g. 3 paths but 2 URLs enable send again and
        // show the failure toast.
        if (urls.size() < paths.size()) {
            sendButton.setEnabled(true);
            ToastUtil.showToast(R.string.wenba_upload_failed);
        } else if (sourceType == 17) {
            // Request id 17 for an answer and 16 for a question; onResponse uses this id to pick
            // the broadcast. The URL list is sent as one JSON array string.
            RequestBuilder.create(17, ApiConfig.forumAnswerAddUrl, 2, this)
                    .send("topic_id", topicId, "content", content, "images", JSON.toJSONString(urls));
        } else {
            RequestBuilder.create(16, ApiConfig.forumTopicAddUrl, 2, this).send("forum_id", forumId,
                    "title", title, "content", content, "images", JSON.toJSONString(urls));
        }
    }

    @Override
    public void onResponse(ApiEvent event) {
        sendButton.setEnabled(true);
        if (event.response.code != 0) {
            ToastUtil.showToast(event.response.text);
            return;
        }
        // WenbaMainActivity and WenbaMsgActivity register for these actions. The "id" extra is a
        // String in both cases, so the int topic id is converted.
        Intent intent = new Intent(event.requestId == 17 ? "answer.publish" : "topic.publish");
        intent.putExtra("id", event.requestId == 17 ? String.valueOf(topicId) : forumId);
        TupoApp.broadcastManager.sendBroadcast(intent);
        finishPage();
    }

    @Override
    public void onRequestError(int requestId, int code, String message, ApiEvent event) {
        sendButton.setEnabled(true);
        ToastUtil.showToast(R.string.wenba_publish_failed);
    }
}
