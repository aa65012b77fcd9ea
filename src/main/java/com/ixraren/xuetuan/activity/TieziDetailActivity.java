/*
 * Loads a post and its comments, lets the reader switch between hot and time order and load more,
 * and sends text or picture comments. Loading happens in onNewIntent, so a new intent delivered to
 * a running screen reloads everything too. parseResponse turns comment pages into Reply lists and
 * returns the raw "detail" object for the other requests. onResponse fills the header, replaces or
 * appends replies, and after a send clears the box and reloads the first page. sortByHot,
 * lastReply and replyId are shared state: sorting and paging read sortByHot, loadMore reads
 * lastReply, and sendComment sends replyId.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.EmojiGridAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.oss.OssUploader;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A post ("tiezi_id"; "is_comment" opens the comment box) with its comments, hot or by time, more
 * at the end; the comment box (200 characters, emoji, reply to a floor, a picture from camera or
 * album); the menu reports the post.
 */
public class TieziDetailActivity extends BaseActivity {
	/**
	 * Request ids; parseResponse builds Reply lists only for REQUEST_COMMENTS and REQUEST_MORE.
	 */
	private static final int REQUEST_POST = 0;
	private static final int REQUEST_COMMENTS = 1;
	private static final int REQUEST_MORE = 2;
	private static final int REQUEST_SEND = 3;

	String postId;
	/**
	 * The current order, kept so that paging and the reload after a send ask for the same order.
	 */
	boolean sortByHot;
	/**
	 * The last comment loaded, or null when there are none; its id marks where the next page
	 * starts.
	 */
	Reply lastReply;
	/**
	 * Sent as reply_id; empty means a plain comment, and it is reset to empty after each
	 * successful send.
	 */
	String replyId = "";
	EditText commentEdit;
	View bottomPanel;
	PopupWindow menuPopup;
	View.OnClickListener reportListener = new TieziReportSpamClickListener(this);
	PullToRefreshListView listView;
	JSONObject post;
	ArrayList<Reply> replies = new ArrayList<Reply>();
	private TextView postView;
	private ReplyAdapter adapter = new ReplyAdapter();

	/** One comment: id, floor, author and text. */
	static class Reply {
		String id;
		int floor;
		String name;
		String text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_tiezi_detail);
		for (int id : new int[] {R.id.home, R.id.sort, R.id.bt_right, R.id.emoji, R.id.picture, R.id.send}) {
			findViewById(id).setOnClickListener(this);
		}
		commentEdit = (EditText) findViewById(R.id.comment_edit);
		commentEdit.addTextChangedListener(new TieziCommentLengthWatcher(this));
		commentEdit.setOnFocusChangeListener(new TieziFocusChangeListener(this));
		// The emoji grid is the bottom panel that the emoji button shows and hides.
		bottomPanel = findViewById(R.id.emoji_grid);
		((GridView) bottomPanel).setAdapter(new EmojiGridAdapter(this));
		((GridView) bottomPanel).setOnItemClickListener(new TieziEmojiItemClickListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// Pull down is the only pull gesture; more comments come through the last-item listener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new TieziPullRefreshListener(this));
		listView.setOnLastItemVisibleListener(new TieziRefreshListener(this));
		postView = new TextView(this);
		postView.setPadding(24, 24, 24, 24);
		// The post's title and summary go into this header view once REQUEST_POST answers.
		listView.getRefreshableView().addHeaderView(postView);
		listView.setAdapter(adapter);
		// The first intent goes through the same path as any later intent.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() matching the newest intent.
		setIntent(intent);
		postId = intent.getStringExtra("tiezi_id");
		RequestBuilder.create(REQUEST_POST, ApiConfig.buluoPostUrl, 1, this).send("action", "detail", "id", postId);
		// Each opening starts in time order (mode 2).
		refreshReplies(2, true);
		if (intent.getBooleanExtra("is_comment", false)) {
			commentEdit.requestFocus();
			showKeyboard();
		}
	}

	/** The first page of comments: mode 1 hot, 2 by time. */
	void refreshReplies(int mode, boolean clear) {
		// Example: mode 1 sets sortByHot and labels the button "按时间", the order a tap on it would
		// switch to.
		sortByHot = mode == 1;
		((TextView) findViewById(R.id.sort)).setText(sortByHot ? "按时间" : "最热");
		RequestBuilder.create(REQUEST_COMMENTS, ApiConfig.buluoCommentUrl, 1, this).send("post_id", postId,
				"sort", mode);
	}

	/** The comments after the one with that id. */
	void loadReplies(String afterId) {
		RequestBuilder.create(REQUEST_MORE, ApiConfig.buluoCommentUrl, 1, this).send("post_id", postId,
				"sort", sortByHot ? 1 : 2, "after", afterId, "offset", replies.size());
	}

	void loadMore() {
		// With no comments loaded yet, the after id is sent empty.
		loadReplies(lastReply != null ? lastReply.id : "");
	}

	/** Deletes the character (or emoji code) before the cursor, as the keyboard's delete does. */
	void deleteEmoji() {
		commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}

	void showKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(commentEdit, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home) {
			finishPage();
		} else if (id == R.id.sort) {
			// Flips the order and reloads from the first page.
			refreshReplies(sortByHot ? 2 : 1, true);
		} else if (id == R.id.bt_right) {
			View menu = getLayoutInflater().inflate(R.layout.popup_tiezi_menu, null);
			menu.findViewById(R.id.report).setOnClickListener(new TieziReportClickListener(this));
			// -2 is WRAP_CONTENT for both width and height; the true makes the popup focusable.
			menuPopup = new PopupWindow(menu, -2, -2, true);
			menuPopup.showAsDropDown(v);
		} else if (id == R.id.emoji) {
			// Each tap toggles the emoji panel between visible and gone.
			bottomPanel.setVisibility(bottomPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.picture) {
			View menu = getLayoutInflater().inflate(R.layout.dialog_teacher_photo, null);
			menu.findViewById(R.id.take_photo).setOnClickListener(new TieziCameraClickListener(this));
			menu.findViewById(R.id.pick_photo).setOnClickListener(new TieziPickImageClickListener(this));
			dialog = new android.app.Dialog(this);
			dialog.setContentView(menu);
			dialog.show();
		} else if (id == R.id.send) {
			// Typed text goes out with no image; blank text is refused in sendComment.
			sendComment(commentEdit.getText().toString().trim(), "");
		}
	}

	private void sendComment(String text, String image) {
		// A comment needs text or an image; a picture comment may have empty text.
		if (TextUtils.isEmpty(text) && TextUtils.isEmpty(image)) {
			ToastUtil.showToast("评论不能为空");
			return;
		}
		RequestBuilder.create(REQUEST_SEND, ApiConfig.buluoCommentUrl, 2, this).send("action", "add", "post_id",
				postId, "text", text, "image", image, "reply_id", replyId);
	}

	/** 10: a picture from the album; 14/16: from the camera. It is uploaded and sent as a comment. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with neither a uri nor extras, does nothing.
		if (resultCode != RESULT_OK || data == null || (data.getData() == null && data.getExtras() == null)) {
			return;
		}
		// Copying and uploading the file run on a worker thread; both outcomes return to the main
		// thread through runOnUiThread, because sendComment and toasts touch the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// nanoTime in the name keeps two uploads from writing to the same cache file.
					java.io.File file = new java.io.File(getCacheDir(), "comment" + System.nanoTime() + ".jpg");
					// No uri means the picture came from the camera, which puts it in the extras.
					if (data.getData() == null) {
						// The camera hands its picture back as a bitmap.
						java.io.OutputStream out = new java.io.FileOutputStream(file);
						try {
							((android.graphics.Bitmap) data.getExtras().get("data")).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
						} finally {
							out.close();
						}
					} else {
						// An album pick comes as a content uri, which is copied into the cache
						// file first.
						java.io.InputStream in = getContentResolver().openInputStream(data.getData());
						try {
							java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
						} finally {
							in.close();
						}
					}
					// The returned address is sent as the comment's image, together with whatever
					// text is in the box when the upload ends.
					final String url = OssUploader.uploadFile(file.getPath(), "tribe");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendComment(commentEdit.getText().toString().trim(), url);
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
	public Object parseResponse(ApiEvent event) {
		try {
			JSONObject d = new JSONObject(event.response.raw).getJSONObject("detail");
			// Only comment pages are parsed further; the post, send and other requests return the
			// detail object itself.
			if (event.requestId != REQUEST_COMMENTS && event.requestId != REQUEST_MORE) {
				return d;
			}
			ArrayList<Reply> list = new ArrayList<Reply>();
			JSONArray array = d.getJSONArray("comments");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Reply r = new Reply();
				r.id = o.getString("comment_id");
				r.floor = o.getInt("floor");
				r.name = o.getJSONObject("user").optString("name");
				// A picture is marked by appending " [图片]" to the text, so a comment that is only
				// a picture shows just that mark.
				r.text = o.optString("text") + (o.optString("image").isEmpty() ? "" : " [图片]");
				list.add(r);
			}
			return list;
		} catch (Exception e) {
			if (TupoApp.debug) e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Ends the pull indicator whatever the outcome, before the failure check can return.
		listView.onRefreshComplete();
		if (event.response.code != 0 || event.response.data == null) {
			if (!TextUtils.isEmpty(event.response.text)) {
				ToastUtil.showToast(event.response.text);
			}
			return;
		}
		switch (event.requestId) {
		case REQUEST_POST:
			post = (JSONObject) event.response.data;
			postView.setText(post.optString("title") + "\n\n" + post.optString("summary"));
			dataLoaded = true;
			break;
		case REQUEST_COMMENTS:
		case REQUEST_MORE:
			// A first-page load replaces the list; REQUEST_MORE appends to it.
			if (event.requestId == REQUEST_COMMENTS) {
				replies.clear();
			}
			replies.addAll((ArrayList<Reply>) event.response.data);
			// Recomputed from the whole list, so after an empty first page lastReply is null and
			// loadMore sends an empty after id.
			lastReply = replies.isEmpty() ? null : replies.get(replies.size() - 1);
			adapter.notifyDataSetChanged();
			break;
		case REQUEST_SEND:
			// A successful send clears the box and the reply target, then reloads the first page
			// in the current order.
			commentEdit.setText("");
			replyId = "";
			refreshReplies(sortByHot ? 1 : 2, true);
			break;
		case 26:
			ToastUtil.showToast("举报成功");
			break;
		}
	}

	@Override
	public void onRequestError(int requestId, int code, String message, ApiEvent event) {
		super.onRequestError(requestId, code, message, event);
		// The pull indicator ends on failure as well.
		listView.onRefreshComplete();
	}

	/** Comment rows; the reply button carries "id&floor" for TieziReplyClickListener. */
	private class ReplyAdapter extends BaseAdapter {
		/**
		 * One listener is shared by every row; rows are told apart by their tag.
		 */
		private final View.OnClickListener replyListener = new TieziReplyClickListener(TieziDetailActivity.this);

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every field and the tag are set on each call and a recycled row
			// keeps nothing from its old comment.
			if (convertView == null) {
				convertView = ResourceUtil.getInflater().inflate(R.layout.list_tiezi_comment, parent, false);
			}
			Reply r = replies.get(position);
			((TextView) convertView.findViewById(R.id.name)).setText(r.floor + "楼  " + r.name);
			((TextView) convertView.findViewById(R.id.comment)).setText(r.text);
			View reply = convertView.findViewById(R.id.reply);
			// Tag example: comment id 88 on floor 3 gives "88&3".
			reply.setTag(r.id + "&" + r.floor);
			reply.setOnClickListener(replyListener);
			return convertView;
		}
	}
}
