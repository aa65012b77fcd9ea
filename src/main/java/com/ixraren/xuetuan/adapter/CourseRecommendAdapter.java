/*
 * Shows at most the first two recommended courses as tiles with a photo and a name. getView
 * inflates item_grid_recommend_course when no recycled view is given and keeps a holder as its
 * tag. On every bind it gives the tile a white background and a new CourseRecommendClickListener
 * carrying the item and its position. The holder resolves each view lazily on first use.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.CourseDetail2.RecommendItem;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class CourseRecommendAdapter extends BaseAdapter {
	private ArrayList<RecommendItem> items;
	/**
	 * Package-visible so CourseRecommendClickListener can start activities and log events with it.
	 */
	Context context;
	
	public CourseRecommendAdapter(Context context,ArrayList<RecommendItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		if(items==null) {
			return 0;
		}
		else{
			// Caps the count at two, e.g. five items show two and one item shows one; a null list
			// shows none.
			return items.size()>2 ? 2 : items.size();
		}
		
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
		CourseRecommendViewHolder viewHolder;
		if(convertView==null) {
			// Inflated with no parent, so layout parameters on the layout's root are not applied
			// from a parent.
			convertView = View.inflate(context, R.layout.item_grid_recommend_course, null);
			viewHolder = new CourseRecommendViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (CourseRecommendViewHolder) convertView.getTag();
		}
		RecommendItem recommendItem = items.get(position);
		viewHolder.getCourseBg().setBackgroundDrawable(ResourceUtil.createColorDrawable("#ffffff"));
		// A fresh listener on each bind keeps the item and position current when the tile is
		// recycled.
		viewHolder.getCourseBg().setOnClickListener(new CourseRecommendClickListener(this, recommendItem, position));
		ImageLoader.getInstance().displayImage(recommendItem.photo, viewHolder.getCourseImage());
		viewHolder.getCourseName().setText(recommendItem.name);
		return convertView;
		
	}
	
	private  class CourseRecommendViewHolder {
		private View itemView;
		public ImageView courseImage;
		public TextView courseName;
		public RelativeLayout courseBg;
		
		public CourseRecommendViewHolder(View convertView) {
			this.itemView = convertView;
		}

		public ImageView getCourseImage(){
			if(courseImage==null) {
				courseImage = (ImageView) itemView.findViewById(R.id.course_image);
			}
			return courseImage;
		}
		
		public TextView getCourseName() {
			if(courseName==null) {
				courseName = (TextView) itemView.findViewById(R.id.course_name);
			}
			return courseName;
		}
		
		public RelativeLayout getCourseBg() {
			if(courseBg==null) {
				courseBg = (RelativeLayout) itemView.findViewById(R.id.course_bg);
			}
			return courseBg;
		}		
	}
	
}
