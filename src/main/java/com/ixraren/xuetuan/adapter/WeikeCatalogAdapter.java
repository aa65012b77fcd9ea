/*
 * Lists the courses of a catalog, marking each as played or unplayed. The course whose id equals
 * the lesson id given at construction is highlighted. Rows are inflated once and reused through a
 * holder in the view tag, and the holder looks up each child view lazily.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course2.CourseDetail2.Module.Knowledge.Course;
import com.ixraren.xuetuan.util.ResourceUtil;

public class WeikeCatalogAdapter extends BaseAdapter {
	
	private ArrayList<Course> items;
	/**
	 * Set only at construction, so highlighting a different course needs a new adapter.
	 */
	private int currentLessonId;

	public WeikeCatalogAdapter(ArrayList<Course> catalogItems, int lessonId) {
		items = catalogItems;
		currentLessonId = lessonId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Course course = items.get(position);
		CatalogViewHolder holder;
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(
					R.layout.list_weike_catalog_item, parent,
					false);
			holder = new CatalogViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CatalogViewHolder) convertView.getTag();
		}

		holder.getTitleView().setText(course.title);
		// Both branches set an icon, so a recycled row never keeps the previous course's status.
		if (course.played) {
			holder.getStatusIcon().setImageResource(
					R.drawable.icon_weike_catalog_played);
		} else {
			holder.getStatusIcon().setImageResource(
					R.drawable.icon_weike_catalog_unplayed);
		}
		// Example: with currentLessonId 12, the course whose courseId is 12 gets the play icon and
		// a blue title, and every other row gets the stop icon and black text.
		if (course.courseId == currentLessonId) {
			holder.getPlayIcon().setImageResource(
					R.drawable.icon_weike_catalog_play);
			// The colour is also set in the else branch, because a recycled row may still carry
			// the blue from an earlier bind.
			holder.getTitleView().setTextColor(
					ResourceUtil
							.getColor(R.color.activity_blue));
		} else {
			holder.getPlayIcon().setImageResource(
					R.drawable.icon_weike_catalog_stop);
			holder.getTitleView().setTextColor(
					ResourceUtil.getColor(R.color.text_black));
		}
		return convertView;
	}

	private class CatalogViewHolder {
		public View itemView;
		public TextView titleView;
		public ImageView playIcon;
		public ImageView statusIcon;

		public CatalogViewHolder(View view) {
			itemView = view;
		}

		public TextView getTitleView() {
			if (titleView == null) {
				titleView = (TextView) itemView
						.findViewById(R.id.course_name);
			}
			return titleView;
		}

		public ImageView getPlayIcon() {
			if (playIcon == null) {
				playIcon = (ImageView) itemView
						.findViewById(R.id.icon_play);
			}
			return playIcon;
		}

		public ImageView getStatusIcon() {
			if (statusIcon == null) {
				statusIcon = (ImageView) itemView
						.findViewById(R.id.course_status);
			}
			return statusIcon;
		}
	}
}
