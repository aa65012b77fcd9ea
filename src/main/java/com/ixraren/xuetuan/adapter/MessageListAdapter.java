package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.prefs.StickPrefs;
import com.ixraren.xuetuan.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The session list of the messages tab over the fragment's map of sessions: stuck sessions
 * first (their timestamp is the stick time, above 90000000000000000), then the newest message
 * first; each row with its unread count. A tap opens the chat, a long press goes to the given
 * listener with the row's ViewHolder as the view's tag.
 */
public class MessageListAdapter extends BaseAdapter implements View.OnClickListener {

	/** The row's session. */
	public static class ViewHolder {
		public ChatMessage bean;
		TextView name;
		TextView text;
		TextView time;
		TextView unread;
		ImageView photo;
	}

	private final Context context;
	private final HashMap<String, ChatMessage> sessions;
	private final View.OnLongClickListener longClickListener;
	private final ArrayList<ChatMessage> rows = new ArrayList<ChatMessage>();
	private boolean notifyEnabled = true;

	public MessageListAdapter(Context context, HashMap<String, ChatMessage> sessions,
			View.OnLongClickListener longClickListener) {
		this.context = context;
		this.sessions = sessions;
		this.longClickListener = longClickListener;
	}

	/** Off while a red dot is dragged: the list is not redrawn until it is on again. */
	public void setNotifyEnabled(boolean enabled) {
		notifyEnabled = enabled;
		if (enabled) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		if (!notifyEnabled) {
			return;
		}
		rows.clear();
		for (ChatMessage m : sessions.values()) {
			long stick = StickPrefs.getInstance().getLong(m.sender, 0L);
			m.timestamp = stick > 0 ? stick : m.msgId;
			rows.add(m);
		}
		Collections.sort(rows, new Comparator<ChatMessage>() {
			@Override
			public int compare(ChatMessage a, ChatMessage b) {
				return a.timestamp == b.timestamp ? 0 : a.timestamp > b.timestamp ? -1 : 1;
			}
		});
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_message_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.msg_name);
			holder.text = (TextView) convertView.findViewById(R.id.msg_text);
			holder.time = (TextView) convertView.findViewById(R.id.msg_time);
			holder.unread = (TextView) convertView.findViewById(R.id.msg_unread);
			holder.photo = (ImageView) convertView.findViewById(R.id.msg_photo);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(longClickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatMessage m = rows.get(position);
		holder.bean = m;
		holder.name.setText(m.receiver);
		holder.text.setText(m.getDisplayText());
		holder.time.setText(m.msgId > 0 ? TimeFormatter.formatTimestamp(m.msgId / 1000000L) : "");
		holder.unread.setVisibility(m.readState > 0 ? View.VISIBLE : View.GONE);
		holder.unread.setText(m.readState > 99 ? "99+" : String.valueOf(m.readState));
		ImageLoader.getInstance().displayImage(m.title, holder.photo);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(ChatActivity.createIntent(context, ((ViewHolder) v.getTag()).bean));
	}
}
