/*
 * Binds Course items into one row layout through BaseItemAdapter's chained ViewHelper setters.
 * styleVariant chooses between two photo backgrounds, and each bound row gets a
 * PlaybackClickListener for its course and position.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.View;

import com.base.adapter.BaseItemAdapter;
import com.base.adapter.ViewHelper;
import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.Course;
import com.ixraren.xuetuan.util.DrawableUtil;

import java.util.List;

public class PlaybackCourseAdapter extends BaseItemAdapter<Course>  {

	/**
	 * Package-private so PlaybackClickListener can log and start activities with it.
	 */
	Context context;
	/**
	 * Stays 0 with the two-argument constructor, which selects the live1 background. Any other
	 * value selects live2.
	 */
	private int styleVariant;


	public PlaybackCourseAdapter(Context context, List<Course> list) {
		super(context, list);
		this.context = context;

	
	}
	
	
	public PlaybackCourseAdapter(Context context, List<Course> list, int style) {
		this(context, list);
	
		this.styleVariant = style;

		
	}
	
	
	@Override
	public int getLayoutRes(int viewType) {

		return R.layout.item_live_room_course;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewHelper holder, int viewType) {

		Course xct = getItem(position);

		// A null item leaves the row unbound and keeps whatever click listener it already had.
		if (xct != null) {

			// 18dp and 14dp are converted to pixels for the side ovals, and both side ovals get
			// the same size and colour.
			int leftIntent =ScreenUtils.dpToPx(18) ;
			int topIntent =ScreenUtils.dpToPx(14) ;
			
			
			
			holder.setBackground(R.id.xuetuan_photo, styleVariant == 0 ? R.drawable.live_room_playback_live1 : R.drawable.live_room_playback_live2)
			.setText(R.id.tuanke_name,xct.courseName) //课程名称
			.setText(R.id.xuetuan_leader_msg, xct.leaderSchool+"  |  "+xct.leaderName) //学校    名字
			
				.setText(R.id.tuanke_share_num, xct.shares+"") //数据
		    	.setText(R.id.tuanke_love_num, xct.likes+"") //数据
					
			.setText(R.id.tuanke_start_time, xct.startTimeText) 							
			.setBackground(R.id.course_item_left_oval,DrawableUtil.createOvalDrawable(leftIntent, topIntent,"#81dce8"))
			.setBackground(R.id.course_item_right_oval,DrawableUtil.createOvalDrawable(leftIntent, topIntent,"#81dce8"));

			// A new listener is created per bind so it captures this row's position and course,
			// not those of a recycled row.
			convertView.setOnClickListener(new PlaybackClickListener(this, position, xct));
		} 
		return convertView;
	}

	
	

	
}
