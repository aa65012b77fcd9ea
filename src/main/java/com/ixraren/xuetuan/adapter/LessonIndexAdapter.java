/*
 * Lists lessons as numbered rows, each showing a one-based index and the lesson's description.
 * Rows are reused through a view holder kept in the view tag, and the holder looks up each
 * TextView only on first use and then caches it.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.util.ResourceUtil;

public class LessonIndexAdapter extends BaseAdapter {

	private ArrayList<LessonItem> lessons;

	public LessonIndexAdapter(ArrayList<LessonItem> lessons) {
		this.lessons = lessons;
	}

	@Override
	public int getCount() {
		return lessons.size();
	}

	@Override
	public Object getItem(int location) {
		return lessons.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LessonIndexViewHolder holder;
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(
					R.layout.list_lesson_unstart, parent, false);
			holder = new LessonIndexViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LessonIndexViewHolder) convertView.getTag();
		}
		// The index is one-based, so position 0 shows "1". Concatenating with an empty string
		// turns the number into text, because setText with a bare int would be read as a resource
		// id.
		holder.getIndexView().setText((position + 1) + "");
		holder.getDescView().setText(lessons.get(position).desc);
		return convertView;
	}

	private class LessonIndexViewHolder {
		private View itemView;
		private TextView indexView;
		private TextView descView;

		public LessonIndexViewHolder(View view) {
			itemView = view;
		}

		public TextView getIndexView() {
			// Lazy lookup: findViewById runs once per row view, and later calls return the cached
			// field.
			if (indexView == null) {
				indexView = (TextView) itemView
						.findViewById(R.id.index);
			}
			return indexView;
		}

		public TextView getDescView() {
			if (descView == null) {
				descView = (TextView) itemView
						.findViewById(R.id.desc);
			}
			return descView;
		}
	}
}
