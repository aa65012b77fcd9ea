package com.ixraren.xuetuan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.audio.record.AudioRecorder;
import com.base.util.BlobNames;
import com.base.util.IoUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ChatRecordAdapter;
import com.ixraren.xuetuan.bean.ChatListItem;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.db.ChatDatabase;
import com.ixraren.xuetuan.im.ChatInputListener;
import com.ixraren.xuetuan.im.ChatInputView;
import com.ixraren.xuetuan.im.ChatSendQueue;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.ui.widget.WidgetChatControl;
import com.ixraren.xuetuan.util.PopupUtil;
import com.media.player.AudioPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The base of the screens that show chat records (the chat, the live room and the course
 * playback): the record list, the audio player that plays the records' voice in turn, the
 * long-press menu of a record with the actions its listeners carry out, and the chat input's host
 * (ChatInputListener) that sends text, big emoji, pictures and voice through ChatSendQueue to the
 * conversation cid.
 */
public class BaseActivity extends com.ixraren.xuetuan.base.BaseActivity implements Handler.Callback, ChatInputListener {

	public ListView listView;
	public ChatRecordAdapter listAdapter;
	public AudioPlayer audioPlayer = new AudioPlayer();
	public WidgetChatControl chatControl;
	public ArrayList<ChatRecord> chatRecords = new ArrayList<ChatRecord>();
	public Dialog popupDialog;
	public PopupWindow popupWindow;
	/** The conversation the input sends to, and its ChatListItem type: 3 a group's chat, 0 a person's. */
	String cid;
	int sendType;
	/** The records on screen by uuid; a sent one shows at once as sending. */
	final LinkedHashMap<String, ChatRecord> records = new LinkedHashMap<String, ChatRecord>();
	private AudioRecorder recorder;
	private long recordStart;
	private boolean cancelVoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioPlayer.setHandler(new Handler(this));
	}

	@Override
	protected void onDestroy() {
		audioPlayer.release();
		cancelVoice();
		dismissPopup();
		super.onDestroy();
	}

	/** The player's state changes: what = state, arg1 = index of the record in chatRecords. */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 < 0 || msg.arg1 >= chatRecords.size()) {
			return true;
		}
		ChatRecord record = chatRecords.get(msg.arg1);
		record.audioPlayStatus = msg.what;
		switch (msg.what) {
		case AudioPlayer.STATE_PLAYING:
			onRecordPlayed(record);
			break;
		case AudioPlayer.STATE_STOPPED:
			onRecordStopped(record);
			break;
		}
		onPositionChanged(msg.arg1);
		return true;
	}

	/** The records to play, in list order; a voice record plays at its index. */
	public void setPlaybackRecords(ArrayList<ChatRecord> records, int startPosition) {
		chatRecords = records;
	}

	protected void onRecordPlayed(ChatRecord record) {
	}

	protected void onRecordStopped(ChatRecord record) {
	}

	protected void onRecordHidden(int position) {
	}

	protected void onPositionChanged(int position) {
		if (listView != null && listAdapter != null && position >= listView.getFirstVisiblePosition()
				&& position <= listView.getLastVisiblePosition()) {
			listAdapter.refreshItemView(listView.getChildAt(position - listView.getFirstVisiblePosition()),
					position);
		}
	}

	/** Leaves the screen. */
	protected void onPlaybackOver() {
		finish();
	}

	/** The sender's page: a teacher's page (the page of the screens' area). */
	protected void onTeacherDetailClick(int userId) {
		Intent intent = new Intent().setClassName(this, getPackageName() + ".activity.TeacherDetailActivity");
		intent.putExtra("user_id", String.valueOf(userId));
		startActivity(intent);
	}

	/** A tap on a record's sender. */
	public void onSenderClick(ChatRecord record) {
		onTeacherDetailClick(record.send_id);
	}

	public void onTextClick(ChatRecord record) {
	}

	public void onImageClick(String url, int position) {
	}

	/** A voice record plays (or stops when it is playing). */
	public void onRecordClick(ChatRecord record) {
		if (record.msg_type == ChatRecord.MSG_TYPE_AUDIO) {
			if (audioPlayer.getState() == AudioPlayer.STATE_PLAYING
					&& audioPlayer.getCurrentIndex() == record.arraylistPosition) {
				audioPlayer.stop();
			} else {
				audioPlayer.play(record.arraylistPosition);
			}
		}
	}

	public String getPageTitle() {
		return null;
	}

	public void playNextLesson() {
	}

	/** The long-press menu of a record: copy, save or open what it carries, forward it, favourite it. */
	public void showRecordMenu(View anchor, ChatRecord r) {
		ArrayList<Integer> texts = new ArrayList<Integer>();
		ArrayList<View.OnClickListener> actions = new ArrayList<View.OnClickListener>();
		switch (r.msg_type) {
		case ChatRecord.MSG_TYPE_TEXT:
			addAction(texts, actions, R.string.popup_copy_text, new TextCopyClickListener(this, r.text));
			addAction(texts, actions, R.string.popup_forward, new FileShareClickListener(this, r.text));
			addAction(texts, actions, R.string.popup_favorite, new TextFavoriteClickListener(this, r.send_id, r.text));
			break;
		case ChatRecord.MSG_TYPE_IMAGE:
			addAction(texts, actions, R.string.popup_save_image, new ImageSaveClickListener(this, r.getBlodUrl()));
			addAction(texts, actions, R.string.popup_forward, new ChatShareFileClickListener(this, r.getBlodUrl()));
			addAction(texts, actions, R.string.popup_favorite, new ImageFavoriteClickListener(this, r.send_id, r.getBlodUrl()));
			break;
		case ChatRecord.MSG_TYPE_AUDIO:
			addAction(texts, actions, R.string.popup_favorite,
					new VoiceFavoriteClickListener(this, r.send_id, r.getBlodUrl(), r.audio_length));
			break;
		case ChatRecord.MSG_TYPE_SHARE_COURSE:
			ChatRecord.ShareCourseExtra course = (ChatRecord.ShareCourseExtra) r.getExtraObject(0);
			addAction(texts, actions, R.string.popup_open, new CoursePlaybackOpenClickListener(this, course));
			addAction(texts, actions, R.string.popup_forward, new ChatRecordShareClickListener(this, course));
			addAction(texts, actions, R.string.popup_favorite, new CourseFavoriteClickListener(this, course));
			break;
		case ChatRecord.MSG_TYPE_SHARE_TRIBE_TIEZI:
			ChatRecord.TribeTieziExtra post = (ChatRecord.TribeTieziExtra) r.getExtraObject(0);
			addAction(texts, actions, R.string.popup_open, new TieziOpenClickListener(this, post));
			addAction(texts, actions, R.string.popup_forward, new ChatRecordSendClickListener(this, post));
			addAction(texts, actions, R.string.popup_favorite, new TribePostFavoriteClickListener(this, post));
			break;
		case ChatRecord.MSG_TYPE_SHARE_WENBA_TOPIC:
			ChatRecord.WenbaTopicExtra topic = (ChatRecord.WenbaTopicExtra) r.getExtraObject(0);
			addAction(texts, actions, R.string.popup_forward, new ForumTopicShareClickListener(this, topic));
			addAction(texts, actions, R.string.popup_favorite, new ForumTopicFavoriteClickListener(this, topic));
			break;
		case ChatRecord.MSG_TYPE_SHARE_WENBA_REPLY:
			ChatRecord.WenbaReplyExtra answer = (ChatRecord.WenbaReplyExtra) r.getExtraObject(0);
			addAction(texts, actions, R.string.popup_forward, new ChatRecordLessonShareClickListener(this, answer));
			addAction(texts, actions, R.string.popup_favorite, new ForumAnswerFavoriteClickListener(this, answer));
			break;
		case ChatRecord.MSG_TYPE_SHARE_XUETUAN:
			ChatRecord.XuetuanCardExtra group = (ChatRecord.XuetuanCardExtra) r.getExtraObject(0);
			addAction(texts, actions, R.string.popup_open, new XuetuanOpenClickListener(this, group));
			addAction(texts, actions, R.string.popup_forward, new ChatRecordNoticeShareClickListener(this, group));
			break;
		case ChatRecord.MSG_TYPE_SHARE_NAME_CARD:
			ChatRecord.NameCardExtra card = (ChatRecord.NameCardExtra) r.getExtraObject(0);
			addAction(texts, actions, R.string.popup_open, new ChatRecordActionClickListener(this, card));
			addAction(texts, actions, R.string.popup_forward, new ChatRecordGroupShareClickListener(this, card));
			break;
		case ChatRecord.MSG_TYPE_SHARE_PIC:
			String picture = ((ChatRecord.SharePicExtra) r.getExtraObject(0)).pictureUrl;
			addAction(texts, actions, R.string.popup_open, new ChatPathOpenClickListener(this, picture));
			addAction(texts, actions, R.string.popup_favorite, new ImageFavoriteClickListener(this, r.send_id, picture));
			break;
		case ChatRecord.MSG_TYPE_BIN:
			addAction(texts, actions, R.string.popup_open, new ChatFileOpenClickListener(this, r.getBlodUrl()));
			break;
		default:
			return;
		}
		dismissPopup();
		LayoutInflater inflater = LayoutInflater.from(this);
		switch (texts.size()) {
		case 1:
			popupWindow = PopupUtil.showSingleButtonPopup(this, anchor, texts.get(0), actions.get(0), 80, 40);
			break;
		case 2:
			popupWindow = PopupUtil.showTwoButtonPopup(inflater, anchor, texts.get(0), texts.get(1),
					actions.get(0), actions.get(1), 160, 40);
			break;
		default:
			popupWindow = PopupUtil.showThreeButtonPopup(inflater, anchor, texts.get(0), texts.get(1), texts.get(2),
					actions.get(0), actions.get(1), actions.get(2), 240, 40);
		}
	}

	private static void addAction(ArrayList<Integer> texts, ArrayList<View.OnClickListener> actions, int text,
			View.OnClickListener action) {
		texts.add(text);
		actions.add(action);
	}

	/** Forwards what a record carries: the contacts screen picks whom to. */
	public void openChooser(int code, String[] items) {
		startActivityForResult(createChooserIntent(this, code, sourceType, items), 51);
	}

	/**
	 * The contacts screen picking whom to share with (IntentFactory.createShareIntent). code names
	 * what is shared (2 post, 3 picture, 4 course, 5 group, 7 name card, 8 text, 9 topic, 10
	 * answer), items its picture, summary, title and id; the result is 200 (sent) or 202 (sent,
	 * chat opened). The screen is named by class name.
	 */
	public static Intent createChooserIntent(Context context, int code, int source, String[] items) {
		Intent intent = new Intent().setClassName(context, "com.ixraren.xuetuan.activity.TabHostContactActivity");
		intent.putExtra("share_code", code);
		intent.putExtra("source", source);
		intent.putExtra("share_items", items);
		return intent;
	}

	public void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/** Opens a file or link that a record carries with the app that shows it. */
	public void openPath(String path) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
	}

	/** Opens the value that a record carries with the app that shows it, the pair handed on as an extra. */
	public void openPair(String key, String value) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)).putExtra(key, value));
	}

	/** The page of the person on a name card: a teacher's or a student's. */
	public void openNameCard(ChatRecord.NameCardExtra card) {
		String page = card.userType == 2 ? ".activity.TeacherDetailActivity" : ".activity.StudentDetailActivity";
		Intent intent = new Intent().setClassName(this, getPackageName() + page);
		intent.putExtra("user_id", String.valueOf(card.userId));
		intent.putExtra("nick_name", card.name);
		startActivity(intent);
	}

	/** Saves the picture at url into the pictures folder (BitmapSaveCallback). */
	void saveImage(String url) {
		ImageLoader.getInstance().loadBitmap(url, new BitmapSaveCallback(this));
	}

	/** Sends what was typed (the send button's text), unless it is blank. */
	void sendText(String text) {
		if (text.trim().length() > 0) {
			ChatRecord r = newRecord(ChatRecord.MSG_TYPE_TEXT);
			r.text = text;
			r.local_info = "{\"qid\":\"0\",\"receiver_ids\":\"\"}";
			send(r);
		}
	}

	private ChatRecord newRecord(int msgType) {
		ChatRecord r = new ChatRecord();
		r.msg_type = msgType;
		r.local_timestamp = System.currentTimeMillis() * 1000L;
		r.timestamp = r.local_timestamp;
		r.uuid = "local" + r.local_timestamp;
		r.source = ChatRecord.SOURCE_LOCAL;
		r.local_status = ChatRecord.LOCAL_STATUS_SENDING;
		r.send_id = TupoApp.account.user_id;
		r.from = ChatRecord.FROM_ME;
		r.item_type = ChatRecord.getItemType(msgType, r.from);
		return r;
	}

	/** Stores the record as sending, shows it and queues it. */
	private void send(ChatRecord r) {
		ChatDatabase.getInstance().insertRecord(cid, r);
		records.put(r.uuid, r);
		listAdapter.setRecords(records, 0);
		ChatSendQueue.getInstance(r.uuid, false).enqueue(new ChatListItem(cid, 0, sendType, r,
				ChatListItem.PRIORITY_STEP, records.size() - 1));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ChatInputView.REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			sendImage(data.getData().toString(), "");
		}
	}

	@Override
	public void sendImage(String file, String url) {
		ChatRecord r = newRecord(ChatRecord.MSG_TYPE_IMAGE);
		// A gallery pick is a content Uri (content://media/external/images/media/77): its name is the row's.
		Cursor row = file.contains("://") ? getContentResolver().query(Uri.parse(file),
				new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null) : null;
		r.blob_name = row != null && row.moveToFirst() ? row.getString(0) : new File(Uri.parse(file).getPath()).getName();
		if (row != null) {
			row.close();
		}
		String path = BlobNames.getImagePath(String.valueOf(r.local_timestamp), r.blob_name);
		InputStream in = null;
		OutputStream out = null;
		try {
			BlobNames.ensureParentDir(path);
			in = file.contains("://") ? getContentResolver().openInputStream(Uri.parse(file))
					: new java.io.FileInputStream(file);
			out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			r.local_status = ChatRecord.LOCAL_STATUS_SENDFAIL;
		} finally {
			IoUtils.close(in);
			IoUtils.close(out);
		}
		r.blob_url = path;
		send(r);
	}

	/** A big emoji (name, text and download url of an emotion pack entry). */
	@Override
	public void sendShareMessage(String text, String name, String url) {
		ChatRecord r = newRecord(ChatRecord.MSG_TYPE_EMOJI);
		r.text = text;
		r.blob_id = name;
		r.blob_url = url;
		r.local_info = "{\"blob_id\":\"" + name + "\",\"blob_url\":\"" + url + "\"}";
		send(r);
	}

	@Override
	public void sendSticker(String id) {
		sendShareMessage("", id, id);
	}

	@Override
	public void startRecording() {
		ChatRecord probe = newRecord(ChatRecord.MSG_TYPE_AUDIO);
		recordStart = probe.local_timestamp;
		cancelVoice = false;
		String path = BlobNames.getAudioPath(String.valueOf(recordStart), "voice.mp3");
		BlobNames.ensureParentDir(path);
		recorder = AudioRecorder.create(1).setOutputFile(path);
		recorder.start();
	}

	@Override
	public boolean isRecording() {
		return recorder != null && recorder.isRecording();
	}

	@Override
	public void cancelVoice() {
		if (recorder != null) {
			recorder.stop();
			new File(recorder.getOutputFile()).delete();
			recorder = null;
		}
	}

	@Override
	public void sendVoice() {
		if (recorder == null || cancelVoice) {
			cancelVoice();
			return;
		}
		recorder.stop();
		recorder = null;
		ChatRecord r = newRecord(ChatRecord.MSG_TYPE_AUDIO);
		r.local_timestamp = recordStart;
		r.timestamp = recordStart;
		r.uuid = "local" + recordStart;
		r.blob_name = "voice.mp3";
		r.audio_length = (int) Math.max(1, (System.currentTimeMillis() * 1000L - recordStart) / 1000000L);
		send(r);
	}

	@Override
	public void setPreviewCancel(boolean isCancel) {
		cancelVoice = isCancel;
	}

	@Override
	public void onAtTyped(String text) {
	}

	@Override
	public void onInputFocus() {
		listView.setSelection(records.size() - 1);
	}

	@Override
	public void onInputBlur() {
	}

	@Override
	public boolean hasPermission() {
		return true;
	}
}
