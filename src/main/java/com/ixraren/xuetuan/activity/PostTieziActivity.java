/*
 * Collects a title, a body and a list of uploaded picture URLs, then posts them with action "add"
 * for the tribe from the intent. Each picked picture comes back through onActivityResult and is
 * copied to a JPEG in the cache directory. It is then uploaded on a background thread, and the
 * resulting URL is appended to images on the UI thread. Send uses only the URLs that have arrived
 * by then; uploads still running are left out.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.util.IoUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.oss.OssUploader;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes a post in a tribe ("tribe_id"): title, text and pictures (camera 10, album 14/16), each
 * picture uploaded through oss/ when chosen; on success "tribe.post.changed" is sent and the page
 * closes.
 */
public class PostTieziActivity extends BaseActivity {
	String tribeId;
	PopupWindow popupWindow;
	/**
	 * Uploaded URLs, in the order uploads finish rather than the order pictures were picked. They
	 * are joined with commas for the request, so two URLs a and b go as "a,b" and an empty list as
	 * "".
	 */
	ArrayList<String> images = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_post_tiezi);
		tribeId = getIntent().getStringExtra("tribe_id");
		for (int id : new int[] {R.id.home, R.id.name_right, R.id.picture}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.picture) {
			View menu = getLayoutInflater().inflate(R.layout.dialog_teacher_photo, null);
			menu.findViewById(R.id.take_photo).setOnClickListener(new AlbumPickClickListener(this));
			menu.findViewById(R.id.pick_photo).setOnClickListener(new PhotoPickClickListener(this));
			// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the menu spans the full
			// width under the tapped view.
			popupWindow = new PopupWindow(menu, -1, -2, true);
			popupWindow.showAsDropDown(v);
		} else if (id == R.id.name_right) {
			String title = ((EditText) findViewById(R.id.title)).getText().toString().trim();
			String text = ((EditText) findViewById(R.id.content)).getText().toString().trim();
			// Both fields must be non-empty after trimming; pictures are optional.
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
				ToastUtil.showToast("标题和内容不能为空");
				return;
			}
			RequestBuilder.create(0, ApiConfig.buluoPostUrl, 2, this).send("action", "add", "tribe_id", tribeId,
					"title", title, "text", text, "images", TextUtils.join(",", images));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera (10) or album (14, 16) result that carries data goes on.
		if (resultCode != RESULT_OK || data == null || (requestCode != 10 && requestCode != 14 && requestCode != 16)) {
			return;
		}
		// nanoTime gives each pick its own cache file, so a later pick does not overwrite a file
		// whose upload is still running.
		final File file = new File(getCacheDir(), "post" + System.nanoTime() + ".jpg");
		OutputStream out = null;
		InputStream in = null;
		try {
			out = new FileOutputStream(file);
			// The camera result is a Bitmap in the "data" extra, re-encoded as JPEG at quality 90.
			// Album picks are copied from the content stream byte for byte.
			if (requestCode == 10) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				// The loop stops on a read of 0 as well as on -1 at end of stream.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			out.close();
		} catch (Exception e) {
			// On any failure, both streams are closed and the picture is dropped. A partly written
			// file stays in the cache directory.
			if (TupoApp.debug) e.printStackTrace();
			IoUtils.close(in);
			IoUtils.close(out);
			ToastUtil.showToast("图片读取失败");
			return;
		}
		// The upload runs off the main thread, and images is only changed on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String url = OssUploader.uploadFile(file.getPath(), "tribe");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The button shows the running count; after two uploads it reads
							// "添加图片（2）".
							images.add(url);
							((TextView) findViewById(R.id.picture)).setText("添加图片（" + images.size() + "）");
						}
					});
				} catch (Exception e) {
					if (TupoApp.debug) e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast("图片上传失败");
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// On success the broadcast goes out, and then the page closes with RESULT_OK. A failure
		// with empty text shows nothing.
		if (event.response.code == 0) {
			TupoApp.broadcastManager.sendBroadcast(new Intent("tribe.post.changed"));
			setResult(RESULT_OK);
			finishPage();
		} else if (!TextUtils.isEmpty(event.response.text)) {
			ToastUtil.showToast(event.response.text);
		}
	}
}
