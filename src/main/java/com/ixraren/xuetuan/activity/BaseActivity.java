package com.ixraren.xuetuan.activity;

import android.app.Dialog;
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

	/** The long-press menu of a record: copy, save or open what it carries, and favourite it. */
	public void showRecordMenu(View anchor, ChatRecord r) {
		View.OnClickListener first = null;
		View.OnClickListener second = null;
		int firstText = R.string.popup_favorite;
		int secondText = R.string.popup_favorite;
		switch (r.msg_type) {
		case ChatRecord.MSG_TYPE_TEXT:
			firstText = R.string.popup_copy_text;
			first = new TextCopyClickListener(this, r.text);
			second = new TextFavoriteClickListener(this, r.send_id, r.text);
			break;
		case ChatRecord.MSG_TYPE_IMAGE:
			firstText = R.string.popup_save_image;
			first = new ImageSaveClickListener(this, r.getBlodUrl());
			second = new ImageFavoriteClickListener(this, r.send_id, r.getBlodUrl());
			break;
		case ChatRecord.MSG_TYPE_AUDIO:
			first = new VoiceFavoriteClickListener(this, r.send_id, r.getBlodUrl(), r.audio_length);
			break;
		case ChatRecord.MSG_TYPE_SHARE_COURSE:
			first = new CourseFavoriteClickListener(this, (ChatRecord.ShareCourseExtra) r.getExtraObject(0));
			break;
		case ChatRecord.MSG_TYPE_SHARE_TRIBE_TIEZI:
			first = new TribePostFavoriteClickListener(this, (ChatRecord.TribeTieziExtra) r.getExtraObject(0));
			break;
		case ChatRecord.MSG_TYPE_SHARE_WENBA_TOPIC:
			first = new ForumTopicFavoriteClickListener(this, (ChatRecord.WenbaTopicExtra) r.getExtraObject(0));
			break;
		case ChatRecord.MSG_TYPE_SHARE_WENBA_REPLY:
			first = new ForumAnswerFavoriteClickListener(this, (ChatRecord.WenbaReplyExtra) r.getExtraObject(0));
			break;
		default:
			return;
		}
		dismissPopup();
		LayoutInflater inflater = LayoutInflater.from(this);
		popupWindow = second == null
				? PopupUtil.showSingleButtonPopup(this, anchor, firstText, first, 80, 40)
				: PopupUtil.showTwoButtonPopup(inflater, anchor, firstText, secondText, first, second, 160, 40);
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

	/** Saves the picture at url into the pictures folder (BitmapSaveCallback). */
	void saveImage(String url) {
		ImageLoader.getInstance().loadBitmap(url, new BitmapSaveCallback(this));
	}
}
