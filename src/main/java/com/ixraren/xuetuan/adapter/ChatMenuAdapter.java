package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.bean.UpdateInfo;
import com.ixraren.xuetuan.im.EmotionLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The big-emoji grid over the emotion packs on the device (EmotionLoader): one cell per emotion,
 * showing its text.
 */
public class ChatMenuAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<UpdateInfo> items = new ArrayList<UpdateInfo>();

	public ChatMenuAdapter(Context context) {
		this.context = context;
		notifyDataSetChanged();
	}

	/** Reads the emotion packs on the device again (a new pack may have been added). */
	@Override
	public void notifyDataSetChanged() {
		items.clear();
		for (LinkedHashMap<String, UpdateInfo> group : EmotionLoader.loadEmotionMap().values()) {
			items.addAll(group.values());
		}
		super.notifyDataSetChanged();
	}

	public UpdateInfo getMenuItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setText(items.get(position).downloadUrl);
		return cell;
	}
}
