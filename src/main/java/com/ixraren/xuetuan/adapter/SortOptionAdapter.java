/*
 * Lists sort options as label and value pairs and highlights one of them. setSelectedIndex stores
 * the chosen index and notifies the list. The selected row then draws its label and divider in
 * red, and every other row draws black text over the activity_back colour. The Context constructor
 * fills in four fixed options: smart sort, most popular, fee low to high and fee high to low, with
 * values "popular", "asc" and "desc" for the last three.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Description: 排序选项列表的适配器
 * 
 */
public class SortOptionAdapter extends BaseAdapter {
	private ArrayList<Pair<String, String>> items;
	/**
	 * Defaults to 0, so the first option shows as selected until changed. An index outside the
	 * list highlights no row.
	 */
	private int selectedIndex;

	public SortOptionAdapter(ArrayList<Pair<String, String>> items) {
		this.items = items;
	}

	public SortOptionAdapter(Context context) {
		this.items = new ArrayList<Pair<String, String>>();
		items.add(new Pair("智能排序", ""));
		items.add(new Pair("最受欢迎", "popular"));
		items.add(new Pair("课时费从低到高", "asc"));
		items.add(new Pair("课时费从高到低", "desc"));
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		// Notifying makes every visible row rebind, so the old selection loses its red and the new
		// one gains it.
		super.notifyDataSetChanged();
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = ResourceUtil.getInflater().inflate(
					R.layout.list_strs_item, parent, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.label.setText(items.get(position).first);
		// Both branches set colours because a recycled row may carry the highlight from a previous
		// position.
		if (selectedIndex == position) {
			viewHolder.label.setTextColor(Color.RED);
			viewHolder.divider.setBackgroundColor(Color.RED);
		} else {
			viewHolder.label.setTextColor(Color.BLACK);
			viewHolder.divider.setBackgroundColor(ResourceUtil.getColor(R.color.activity_back));
		}

		return view;
	}

	private class ViewHolder {
		public View divider;
		public TextView label;

		public ViewHolder(View view) {
			label = (TextView) view.findViewById(R.id.text);
			divider = view.findViewById(R.id.divider);
		}
	}
	
}
