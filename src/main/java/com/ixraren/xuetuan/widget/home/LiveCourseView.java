/*
 * Shows up to two live channels, from a list carried in a DataWrapper tag, in the left and right
 * halves of an inflated layout. setTag is the entry point. The first channel fills the left half
 * and the second fills the right, and each half gets a LiveCourseClickListener that holds this
 * view and its channel.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.LiveChannel;

import java.util.List;

public class LiveCourseView extends RelativeLayout {

	/**
	 * Package-visible so that LiveCourseClickListener can start activities and log events with it;
	 * it is set in init.
	 */
	Context context;
	private ViewHelper viewHelper;

	public LiveCourseView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.widget_home_live_view, this);
		this.context = context;
		viewHelper = new ViewHelper(this);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// Tags that are not a DataWrapper are stored but not rendered. The cast to
		// List<LiveChannel> is unchecked, so wrong element types fail only when an element is
		// read.
		if (tag instanceof DataWrapper && tag != null) {
			List<LiveChannel> liveChannels = (List<LiveChannel>) ((DataWrapper) tag).data;
			// 确保只显示两个直播课
			int size = liveChannels.size() > 2 ? 2 : liveChannels.size();
			// For example, three channels give size 2 and the third is ignored. One channel fills
			// only the left half and leaves the right half's views and listener as they were.
			for (int i = 0; i < size; i++) {
				LiveChannel liveChannel = liveChannels.get(i);
				if (i == 0) {
					viewHelper.setText(R.id.left_name, liveChannel.channelName);
					setLabel(viewHelper.findTextView(R.id.left_time), liveChannel);
					viewHelper.setText(R.id.left_members, String.valueOf(liveChannel.membersCount));
					setClickListener(viewHelper.findView(R.id.live_left), liveChannel);
				} else {
					viewHelper.setText(R.id.right_name, liveChannel.channelName);
					setLabel(viewHelper.findTextView(R.id.right_time), liveChannel);
					viewHelper.setText(R.id.right_members, String.valueOf(liveChannel.membersCount));
					setClickListener(viewHelper.findView(R.id.live_right), liveChannel);
				}
			}
		}
	}

	/**
	 * The parameter is named for the left half but receives the right half's view too.
	 */
	private void setClickListener(View liveLeft, final LiveChannel item) {
		liveLeft.setOnClickListener(new LiveCourseClickListener(this, item));
	}

	/**
	 * Shows the first course's time, or hides the field when that time is empty. When the channel
	 * has no courses, the field's text and visibility are left untouched, which matters when the
	 * view is rebound.
	 */
	private void setLabel(TextView timeView, LiveChannel item) {
		if (item.courses.size() > 0) {
			String time = item.courses.get(0).time;
			if (TextUtils.isEmpty(time)) {
				timeView.setVisibility(View.GONE);
			} else {
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(time);
			}
		}
	}
}
