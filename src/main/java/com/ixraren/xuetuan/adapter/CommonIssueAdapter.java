/*
 * Turns a list of string pairs into rows that show each pair's first string. Each bound row gets a
 * CommonIssueClickListener, which reads this adapter's titles and listener fields directly and
 * passes both strings of the tapped pair to the pick listener.
 */
package com.ixraren.xuetuan.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.PopupUtil.OnItemPickListener;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class CommonIssueAdapter extends BaseAdapter {
	/**
	 * These fields are package-private so CommonIssueClickListener can read them when a row is
	 * tapped. first is the label shown, and second goes only to the listener.
	 */
	ArrayList<Pair<String, String>> titles;
	OnItemPickListener listener;
	
	public CommonIssueAdapter(ArrayList<Pair<String, String>> titles, OnItemPickListener listener) {
		this.titles = titles;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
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
					R.layout.list_common_issue_item, parent, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// A fresh listener is attached on every bind. A recycled row would otherwise keep the
		// position of the item it showed before.
		view.setOnClickListener(new CommonIssueClickListener(this, position));
		viewHolder.label.setText(titles.get(position).first);

		return view;
	}

	private class ViewHolder {
		public TextView label;

		public ViewHolder(View view) {
			label = (TextView) view.findViewById(R.id.text);
		}
	}
}
