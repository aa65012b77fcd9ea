/*
 * Shows notices as rows with a title and content, inflating each row once and reusing it through a
 * view holder stored as its tag. The holder finds both text views once, in its constructor, so
 * rebinding a recycled row takes only two setText calls.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.DataRecord;
import com.ixraren.xuetuan.util.ResourceUtil;

public class NoticeAdapter extends BaseAdapter {

	private ArrayList<DataRecord> notices;

	public NoticeAdapter(ArrayList<DataRecord> noticeList) {
		notices = noticeList;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int location) {
		return notices.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder;
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(
					R.layout.list_xuetuan_notice_item, parent,
					false);
			holder = new NoticeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}

		// Runs on every call, so a recycled row shows the current notice's text.
		holder.titleView.setText(notices.get(position).title);
		holder.contentView.setText(notices.get(position).content);
		return convertView;
	}

	public class NoticeViewHolder {

		public TextView titleView;
		public TextView contentView;

		public NoticeViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.title);
			contentView = (TextView) view
					.findViewById(R.id.content);
		}
	}

}
