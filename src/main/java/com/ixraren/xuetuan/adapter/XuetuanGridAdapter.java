/*
 * Shows recommended groups as grid cells, reusing CourseRecommendAdapter's items and replacing
 * only how a cell is drawn. Each cell shows the group's photo and name on a background made from
 * the item's colour, or white when the item has no colour. Tapping the background opens the group
 * page with the item's id as the "channel_id" extra.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.XuetuanDetailActivity;
import com.ixraren.xuetuan.bean.CourseDetail2.RecommendItem;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Recommended groups as grid cells (CourseRecommendAdapter's cells, at most two): photo, name
 * and the group's colour; a tap opens the group page.
 */
public class XuetuanGridAdapter extends CourseRecommendAdapter {

	public XuetuanGridAdapter(Context context, ArrayList<RecommendItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell is kept as is; background, listener, image and name are all reset
			// below, so nothing from the previous item stays.
			convertView = View.inflate(context, R.layout.item_grid_recommend_course, null);
		}
		// The cast relies on the parent's getItem returning the RecommendItem at this position.
		final RecommendItem item = (RecommendItem) getItem(position);
		View background = convertView.findViewById(R.id.course_bg);
		// An empty or null colour falls back to "#ffffff".
		background.setBackgroundDrawable(ResourceUtil.createColorDrawable(TextUtils.isEmpty(item.color) ? "#ffffff" : item.color));
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final item is captured per bind, so a recycled cell gets a fresh listener
				// for its current group each time.
				context.startActivity(new Intent(context, XuetuanDetailActivity.class).putExtra("channel_id", item.id));
			}
		});
		ImageLoader.getInstance().displayImage(item.photo, (ImageView) convertView.findViewById(R.id.course_image));
		((TextView) convertView.findViewById(R.id.course_name)).setText(item.name);
		return convertView;
	}
}
