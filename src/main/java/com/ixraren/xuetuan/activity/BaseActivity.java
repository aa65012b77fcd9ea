package com.ixraren.xuetuan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ChatRecordAdapter;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.ui.widget.WidgetChatControl;
import com.ixraren.xuetuan.util.PopupUtil;
import com.media.player.AudioPlayer;

import java.util.ArrayList;

/**
 * The base of the screens that show chat records (the chat and the course playback): the record
 * list, the audio player that plays the records' voice in turn, and the long-press menu of a
 * record with the actions its listeners carry out.
 */
public class BaseActivity extends com.ixraren.xuetuan.base.BaseActivity implements Handler.Callback {

	public ListView listView;
	public ChatRecordAdapter listAdapter;
	public AudioPlayer audioPlayer = new AudioPlayer();
	public WidgetChatControl chatControl;
	public ArrayList<ChatRecord> chatRecords = new ArrayList<ChatRecord>();
	public Dialog popupDialog;
	public PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioPlayer.setHandler(new Handler(this));
	}

	@Override
	protected void onDestroy() {
		audioPlayer.release();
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
	 * chat opened). The screen is named by class name, so that this base builds before it does.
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
}
