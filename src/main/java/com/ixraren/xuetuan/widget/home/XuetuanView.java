/*
 * List row for one Channel group. setTag fills the photo, name, member count, "leaderSchool |
 * leaderName" line, right-hand time area, click listener and tag labels. The time area holds two
 * blocks that are never shown together, the time_not_today text and today_layout, and
 * setTodayVisible switches between them. What fills the area depends on type: TYPE_XUEBA reads
 * courseDateLabel, and TYPE_RECOMMEND reads courseStatus, courseDate and courseTimeText. type,
 * position and subject come from the caller's setters. type is read while binding, but position
 * and subject are read only by XuetuanClickListener when the row is tapped.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.XuetuanDetailActivity;
import com.ixraren.xuetuan.bean.course.Channel;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.DrawableUtil;
import com.ixraren.xuetuan.util.ResourceUtil;

public class XuetuanView extends RelativeLayout {

	/**
	 * Package-visible so that XuetuanClickListener and startDetail can start activities with it;
	 * it is set in init.
	 */
	Context context;
	private ViewHelper viewHelper;
	public static final int TYPE_XUEBA = 0;
	public static final int TYPE_RECOMMEND = 1;
	int type;
	int position;
	String subject;

	public XuetuanView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.widget_home_xuetuan_view, this);
		this.context = context;
		viewHelper = new ViewHelper(this);
		setBackgroundColor(R.color.white);
		setBackgroundDrawable(DrawableUtil.createSelector(R.color.white, R.color.list_item_back_select_solid,
				0f));
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof DataWrapper && tag != null) {
			Object data = ((DataWrapper) tag).data;
			if (data instanceof Channel) {
				Channel channel = (Channel) data;
				ImageLoader.getInstance().displayImage(channel.channelPhoto,
						(ImageView) viewHelper.findView(R.id.xuetuan_photo));
				viewHelper.setText(R.id.xuetuan_name, channel.channelName);
				viewHelper.setText(R.id.xuetuan_member_num, String.valueOf(channel.numOfUsers));
				viewHelper
						.setText(R.id.xuetuan_leader_msg, new StringBuilder().append(channel.leaderSchool).append(" | ")
								.append(channel.leaderName));
				setRightTime(channel);
				setClickLisenter(channel);
				setLabels(channel);
			}
		}
	}

	private void setRightTime(Channel channel) {
		// type is read at bind time, so setType must run before setTag. Any value other than the
		// two constants leaves the time area as it was.
		switch (type) {
		case TYPE_XUEBA:
			setRightTimeForHomeTabXuetuan(channel);
			break;
		case TYPE_RECOMMEND:
			ImageView gifImageView = viewHelper.findImageView(R.id.today_gif);
			// A course in progress shows the animated ongoing state, whatever courseDate holds.
			if (channel.courseStatus == 0) { // 上课中
				setTodayVisible(true);
				setCourseOn(gifImageView);
			} else {
				// An empty courseDate shows only the not-today text with courseTimeText. Otherwise
				// the today block shows the date and time on the static background.
				if (TextUtils.isEmpty(channel.courseDate)) {
					setTodayVisible(false);
					viewHelper.setText(R.id.time_not_today, channel.courseTimeText);
				} else {
					setTodayVisible(true);
					viewHelper.setVisibility(R.id.today_time, View.VISIBLE);
					// The animation view is hidden explicitly, because a reused row may still show
					// it from an earlier in-progress binding.
					gifImageView.setVisibility(View.GONE);
					viewHelper.setText(R.id.today_text, channel.courseDate);
					viewHelper.setText(R.id.today_time, channel.courseTimeText); // 上课时间
					viewHelper.setBackground(R.id.today_time_layout,
							ResourceUtil.getDrawable(R.drawable.home_xuetuan_item_today_time_bg));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Branches on courseDateLabel.type, which must be non-null: 0 shows the not-today text and 1
	 * shows the today block. For 2, "已结课" appears only when courseStatus is 3; otherwise both
	 * blocks are hidden. Any other state changes nothing.
	 */
	private void setRightTimeForHomeTabXuetuan(Channel channel) {
		switch (channel.courseDateLabel.type) {
		case 0:
			setTodayVisible(false);
			viewHelper.setText(R.id.time_not_today, channel.courseDateLabel.date);
			break;
		case 1:
			setTodayVisible(true);
			ImageView gifImageView = viewHelper.findImageView(R.id.today_gif);
			if (channel.courseStatus == 0) { // 上课中
				setCourseOn(gifImageView);
			} else {
				viewHelper.setVisibility(R.id.today_time, View.VISIBLE);
				gifImageView.setVisibility(View.GONE);
				viewHelper.setText(R.id.today_text, channel.courseDateLabel.label);
				viewHelper.setText(R.id.today_time, channel.courseDateLabel.weekLabel); // 上课时间
				viewHelper.setBackground(R.id.today_time_layout,
						ResourceUtil.getDrawable(R.drawable.home_xuetuan_item_today_time_bg));
			}
			break;
		case 2:
			setTodayVisible(false);
			if (channel.courseStatus == 3) { // 已结束
				viewHelper.setText(R.id.time_not_today, "已结课");
			} else {
				viewHelper.setVisibility(R.id.time_not_today, View.GONE);
			}
			break;
		}
	}

	/**
	 * true shows the today block and hides the not-today text, and false does the reverse, so
	 * exactly one of the two is visible after each call.
	 */
	private void setTodayVisible(boolean hasNotToday) {
		viewHelper.setVisibility(R.id.time_not_today, hasNotToday ? View.GONE : View.VISIBLE);
		viewHelper.setVisibility(R.id.today_layout, hasNotToday ? View.VISIBLE : View.GONE);
	}

	/**
	 * The image in today_gif must hold an AnimationDrawable; otherwise the cast throws. The
	 * animation is started again on every in-progress binding, and the today text and time
	 * background are switched to the in-progress style.
	 */
	private void setCourseOn(ImageView gifImageView) {
		viewHelper.setVisibility(R.id.today_time, View.GONE);
		gifImageView.setVisibility(View.VISIBLE);
		AnimationDrawable animationDrawable = (AnimationDrawable) gifImageView.getDrawable();
		animationDrawable.start();
		viewHelper.setText(R.id.today_text, R.string.course_status_ongoing);
		viewHelper.setBackground(R.id.today_time_layout,
				ResourceUtil.getDrawable(R.drawable.home_xuetuan_item_time_now_bg));
	}

	private void setClickLisenter(final Channel channel) {
		setOnClickListener(new XuetuanClickListener(this, channel));
	}

	/**
	 * Same rules as the Xuebaview labels: two or more tags fill both labels, one tag shows only
	 * the first, and none hides both. The tag list must be non-null.
	 */
	private void setLabels(Channel channel) {
		int tagSize = channel.tags.size();
		TextView tag1 = (TextView) viewHelper.findView(R.id.xuetuan_label_1);
		TextView tag2 = (TextView) viewHelper.findView(R.id.xuetuan_label_2);

		if (tagSize > 1) {
			tag1.setVisibility(VISIBLE);
			tag2.setVisibility(VISIBLE);
			tag1.setText(channel.tags.get(0));
			tag2.setText(channel.tags.get(1));
		} else if (tagSize > 0) {
			tag1.setText(channel.tags.get(0));
			tag1.setVisibility(VISIBLE);
			tag2.setVisibility(GONE);
		} else {
			tag1.setVisibility(GONE);
			tag2.setVisibility(GONE);
		}
	}

	/**
	 * Package-visible so that XuetuanClickListener can reach it. It opens the group detail screen
	 * with the id under "channel_id".
	 */
	void startDetail(String channelId) {
		Intent intent = new Intent(context, XuetuanDetailActivity.class);
		intent.putExtra("channel_id", channelId);
		context.startActivity(intent);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
