/*
 * Shows the header row of a live-channel list: construction inflates the layout and sizes the
 * head_bg banner from the screen width, and each setTag call with a DataWrapper binds a
 * LiveChannel into it. Binding first resets the live animation and course title, then fills them
 * from the first course, so a reused view never keeps the previous channel's state.
 */
package com.ixraren.xuetuan.widget.weike;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.CourseStatusItem;
import com.ixraren.xuetuan.bean.course.LiveChannel;

/**
 * 微课列表头布局
 */

public class WeikeHeaderView extends RelativeLayout
{
	/**
	 * Banner height per pixel of screen width; a 720 px wide screen gives a banner of about 260 px
	 * after the int cast.
	 */
	private final double ratio = 0.3611111111111111; // 高度占屏幕宽度的比例
	private ViewHelper finder;

	public WeikeHeaderView(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		inflate(context, R.layout.weike_home_header_view, this);
		finder = new ViewHelper(this);
		View head = finder.getView(R.id.head_bg);
		LayoutParams lp =(LayoutParams) head.getLayoutParams();
		if(lp==null){
			lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		// screenWidth is read only here, so the banner keeps this size even if that value changes
		// later.
		lp.width = ScreenUtils.screenWidth;
		lp.height = (int) (ScreenUtils.screenWidth * ratio);
		head.setLayoutParams(lp);
	}

	@Override public void setTag(Object tag)
	{
		super.setTag(tag);
		if (tag instanceof DataWrapper && tag != null)
		{
			LiveChannel liveChannel = (LiveChannel) ((DataWrapper) tag).data;
			finder.setText(R.id.room_name, liveChannel.channelName);
			ImageView liveGif = finder.getImageView(R.id.gif_img);
			// Hidden and stopped before binding so that only a channel whose first course has
			// status 1 ends up showing the running animation.
			liveGif.setVisibility(View.GONE);
			if (liveGif.getDrawable() instanceof AnimationDrawable)
			{
				((AnimationDrawable) liveGif.getDrawable()).stop();
			}
			finder.setText(R.id.room_course_title, "");

			if (liveChannel.courses != null && liveChannel.courses.size() > 0)
			{
				CourseStatusItem courseStatusItem = liveChannel.courses.get(0);
				finder.setText(R.id.room_course_title, courseStatusItem.time + " " + courseStatusItem.title);
				if (courseStatusItem.status == 1)
				{
					ImageView gif = finder.getImageView(R.id.gif_img);
					gif.setVisibility(View.VISIBLE);
					AnimationDrawable animationDrawable = (AnimationDrawable) gif.getDrawable();
					animationDrawable.start();
				}
			}

			//房间人数
			finder.setText(R.id.room_num, new StringBuilder(String.valueOf(liveChannel.membersCount)).append("人在线").toString());

		}
	}
}
