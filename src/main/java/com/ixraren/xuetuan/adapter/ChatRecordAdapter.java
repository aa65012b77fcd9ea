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

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The chat record list of the chat and playback screens (activity.BaseActivity): one row per
 * record with the sender, the text (or what the record carries), a picture and the send state.
 * A tap goes to the host's onTextClick/onImageClick/onRecordClick, a long press to its record
 * menu, a tap on the name to onSenderClick.
 */
public class ChatRecordAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(host).inflate(R.layout.list_chat_record_item, parent, false);
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);
			convertView.findViewById(R.id.chat_record_name).setOnClickListener(this);
		}
		refreshItemView(convertView, position);
		return convertView;
	}

	/** Fills the row view with the record at position. */
	public void refreshItemView(View view, int position) {
		ChatRecord r = records.get(position);
		r.listviewPosition = position;
		view.setTag(r);
		TextView name = (TextView) view.findViewById(R.id.chat_record_name);
		name.setTag(r);
		name.setText(r.sender_name);
		TextView text = (TextView) view.findViewById(R.id.chat_record_text);
		switch (r.msg_type) {
		case ChatRecord.MSG_TYPE_AUDIO:
			text.setText(host.getString(R.string.chat_voice_text, r.audio_length));
			break;
		case ChatRecord.MSG_TYPE_TEXT:
		case ChatRecord.MSG_TYPE_EMOJI:
			text.setText(r.text);
			break;
		default:
			text.setText(TextUtils.isEmpty(r.text) && r.msg_type == ChatRecord.MSG_TYPE_SHARE_COURSE
					? ((ChatRecord.ShareCourseExtra) r.getExtraObject(0)).title : r.text);
		}
		ImageView image = (ImageView) view.findViewById(R.id.chat_record_image);
		boolean picture = r.msg_type == ChatRecord.MSG_TYPE_IMAGE;
		image.setVisibility(picture ? View.VISIBLE : View.GONE);
		if (picture) {
			ImageLoader.getInstance().displayImage(r.getBlodUrl(), image);
		}
		TextView status = (TextView) view.findViewById(R.id.chat_record_status);
		status.setVisibility(r.local_status == ChatRecord.LOCAL_STATUS_SENDOK || r.local_status == 0
				? View.GONE : View.VISIBLE);
		status.setText(r.local_status == ChatRecord.LOCAL_STATUS_SENDFAIL ? R.string.chat_send_failed
				: R.string.chat_sending);
	}

	@Override
	public void onClick(View v) {
		ChatRecord r = (ChatRecord) v.getTag();
		if (v.getId() == R.id.chat_record_name) {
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
