package com.ixraren.xuetuan.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.BaseActivity;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.RichTextUtils;
import com.ixraren.xuetuan.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The chat record list of the chat and playback screens (activity.BaseActivity): one row per
 * record, of the form its item type (ChatRecord.getItemType) gives: one's own on the right with
 * the send state, others' with their name and photo, time, tip and course rows centred; each
 * with its text (emoji drawn), picture or card title. A tap goes to the host's
 * onTextClick/onImageClick/onRecordClick, a long press to its record menu, a tap on the name or
 * photo to onSenderClick.
 */
public class ChatRecordAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

	private static final int ROW_ME = 0;
	private static final int ROW_OTHER = 1;
	private static final int ROW_SYSTEM = 2;
	/** The row of each item type (ChatRecord.TYPE_*, by value); any other item type is a system row. */
	private static final int[] ROWS = {1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 0, 1, 0, 1, 0, 1, 2, 2, 0, 1, 0, 1, 0, 1, 0, 1,
			0, 1, 2, 2, 0, 1, 0, 1, 0, 1};

	protected final BaseActivity host;
	protected final ArrayList<ChatRecord> records = new ArrayList<ChatRecord>();
	protected boolean needReview;

	public ChatRecordAdapter(BaseActivity host) {
		this.host = host;
	}

	public void setNeedReview(boolean needReview) {
		this.needReview = needReview;
	}

	/** Shows the records in their order and hands them to the host's player from startPosition. */
	public void setRecords(LinkedHashMap<String, ChatRecord> map, int startPosition) {
		records.clear();
		records.addAll(map.values());
		for (int i = 0; i < records.size(); i++) {
			records.get(i).arraylistPosition = i;
		}
		host.setPlaybackRecords(records, startPosition);
		notifyDataSetChanged();
	}

	public ChatRecord getRecord(int position) {
		return records.get(position);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** One's own records on the right, others' with their name and photo, system rows centred. */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		int itemType = records.get(position).item_type;
		return itemType >= 0 && itemType < ROWS.length ? ROWS[itemType] : ROW_SYSTEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			int row = getItemViewType(position);
			convertView = LayoutInflater.from(host).inflate(row == ROW_ME ? R.layout.list_chat_record_me
					: row == ROW_OTHER ? R.layout.list_chat_record_other : R.layout.list_chat_record_system, parent, false);
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);
			if (row == ROW_OTHER) {
				convertView.findViewById(R.id.chat_record_name).setOnClickListener(this);
				convertView.findViewById(R.id.chat_record_photo).setOnClickListener(this);
			}
		}
		refreshItemView(convertView, position);
		return convertView;
	}

	/** Fills the row view with the record at position: its text (emoji drawn), picture or card. */
	public void refreshItemView(View view, int position) {
		ChatRecord r = records.get(position);
		r.listviewPosition = position;
		view.setTag(r);
		CharSequence text = r.text;
		String picture = null;
		switch (r.msg_type) {
		case ChatRecord.MSG_TYPE_IMAGE:
		case ChatRecord.MSG_TYPE_EMOJI:
			picture = r.getBlodUrl();
			break;
		case ChatRecord.MSG_TYPE_AUDIO:
			text = host.getString(R.string.chat_voice_text, r.audio_length);
			break;
		case ChatRecord.MSG_TYPE_BIN:
			text = r.blob_name;
			break;
		case ChatRecord.MSG_TYPE_ANIMWHITEBOARD:
			text = host.getString(R.string.chat_board_text);
			break;
		case ChatRecord.MSG_TYPE_COURSE_START:
			text = host.getString(R.string.chat_course_start);
			break;
		case ChatRecord.MSG_TYPE_COURSE_STOP:
			text = host.getString(R.string.chat_course_stop);
			break;
		case ChatRecord.MSG_TYPE_TIP:
			text = ((ChatRecord.TipExtra) r.getExtraObject(0)).tipText;
			break;
		case ChatRecord.MSG_TYPE_SHARE_COURSE:
			ChatRecord.ShareCourseExtra course = (ChatRecord.ShareCourseExtra) r.getExtraObject(0);
			text = course.title;
			picture = course.photo;
			break;
		case ChatRecord.MSG_TYPE_SHARE_TRIBE_TIEZI:
			ChatRecord.TribeTieziExtra post = (ChatRecord.TribeTieziExtra) r.getExtraObject(0);
			text = post.title;
			picture = post.tribeIcon;
			break;
		case ChatRecord.MSG_TYPE_SHARE_XUETUAN:
			ChatRecord.XuetuanCardExtra group = (ChatRecord.XuetuanCardExtra) r.getExtraObject(0);
			text = group.channelName;
			picture = group.leaderPhoto;
			break;
		case ChatRecord.MSG_TYPE_SHARE_NAME_CARD:
			ChatRecord.NameCardExtra card = (ChatRecord.NameCardExtra) r.getExtraObject(0);
			text = card.name;
			picture = card.photo;
			break;
		case ChatRecord.MSG_TYPE_SHARE_PIC:
			picture = ((ChatRecord.SharePicExtra) r.getExtraObject(0)).pictureUrl;
			break;
		case ChatRecord.MSG_TYPE_SHARE_WENBA_TOPIC:
		case ChatRecord.MSG_TYPE_SHARE_WENBA_REPLY:
			text = ((ChatRecord.WenbaPostExtra) r.getExtraObject(0)).title;
			break;
		case ChatRecord.MSG_TYPE_JINGXUAN:
			ChatRecord.ShareDataExtra share = (ChatRecord.ShareDataExtra) r.getExtraObject(0);
			text = share.title;
			picture = share.image;
			break;
		case ChatRecord.MSG_TYPE_DELETE:
		case ChatRecord.MSG_TYPE_GAP:
			text = null;
			break;
		default:
			if (r.item_type == ChatRecord.TYPE_TIME) {
				text = TimeFormatUtil.formatDateTime(r.timestamp);
			}
		}
		TextView textView = (TextView) view.findViewById(R.id.chat_record_text);
		textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		RichTextUtils.setRichText(host, textView, text);
		ImageView image = (ImageView) view.findViewById(R.id.chat_record_image);
		image.setVisibility(TextUtils.isEmpty(picture) ? View.GONE : View.VISIBLE);
		ImageLoader.getInstance().displayImage(picture, image);
		TextView name = (TextView) view.findViewById(R.id.chat_record_name);
		if (name != null) {
			name.setTag(r);
			name.setText(r.sender_name);
			View photo = view.findViewById(R.id.chat_record_photo);
			photo.setTag(r);
			ImageLoader.getInstance().displayImage(r.photo, (ImageView) photo);
		}
		TextView status = (TextView) view.findViewById(R.id.chat_record_status);
		if (status != null) {
			status.setVisibility(r.local_status == ChatRecord.LOCAL_STATUS_SENDOK || r.local_status == 0
					? View.GONE : View.VISIBLE);
			status.setText(r.local_status == ChatRecord.LOCAL_STATUS_SENDFAIL ? R.string.chat_send_failed
					: R.string.chat_sending);
		}
	}

	@Override
	public void onClick(View v) {
		ChatRecord r = (ChatRecord) v.getTag();
		if (v.getId() == R.id.chat_record_name || v.getId() == R.id.chat_record_photo) {
			host.onSenderClick(r);
		} else if (r.msg_type == ChatRecord.MSG_TYPE_IMAGE) {
			host.onImageClick(r.getBlodUrl(), r.listviewPosition);
		} else if (r.msg_type == ChatRecord.MSG_TYPE_TEXT) {
			host.onTextClick(r);
		} else {
			host.onRecordClick(r);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		host.showRecordMenu(v, (ChatRecord) v.getTag());
		return true;
	}
}
