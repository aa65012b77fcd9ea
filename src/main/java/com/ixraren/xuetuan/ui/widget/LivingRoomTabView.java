/*
 * Renders a three-tab bar for live, notice and playback, where setSelect restyles all three tabs
 * so one has the blue circle, visible indicator and selected text colour, then reports its index
 * to a registered TabChangeListener. init inflates the layout, looks up every view, selects tab 0
 * and attaches click listeners to the three tab areas. The playback tab also carries a new-message
 * dot that showPlaybackDot reveals and selecting the playback tab hides.
 */
package com.ixraren.xuetuan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

public class LivingRoomTabView extends FrameLayout {
	private RelativeLayout liveTab, playbackTab, noticeTab;
	private ImageView liveIcon, playbackIcon, noticeIcon;
	/**
	 * Shown by showPlaybackDot and hidden only in the playback branch of setSelect.
	 */
	private ImageView newMsgDot;
	private TextView liveText, playbackText, noticeText;
	private View liveIndicator, playbackIndicator, noticeIndicator;

	public LivingRoomTabView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	public LivingRoomTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LivingRoomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LivingRoomTabView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.widget_living_room_tab, this);
		liveTab = (RelativeLayout) findViewById(R.id.rl_live);
		liveIcon = (ImageView) findViewById(R.id.icon_live);
		liveText = (TextView) findViewById(R.id.txt_live);
		liveIndicator = findViewById(R.id.index1);
		noticeTab = (RelativeLayout) findViewById(R.id.rl_notice);
		noticeIcon = (ImageView) findViewById(R.id.icon_notice);
		noticeText = (TextView) findViewById(R.id.txt_notice);
		noticeIndicator = findViewById(R.id.index2);
		playbackTab = (RelativeLayout) findViewById(R.id.rl_playback);
		playbackIcon = (ImageView) findViewById(R.id.icon_playback);
		playbackText = (TextView) findViewById(R.id.txt_playback);
		playbackIndicator = findViewById(R.id.index3);
		newMsgDot = (ImageView)findViewById(R.id.playback_new_msg);
		// Runs before any listener can be registered, so the initial selection of tab 0 fires no
		// callback.
		setSelect(0);

		liveTab.setOnClickListener(new TabClickListener(this));
		noticeTab.setOnClickListener(new NoticeTabClickListener(this));		
		playbackTab.setOnClickListener(new PlaybackTabClickListener(this));

	}

	/**
	 * Index 1 selects notice and 2 playback; any other value, such as -1 or 5, falls to default,
	 * selects live and reports 0.
	 */
	public void setSelect(int index) {
		switch (index) {
		case 1:
			liveIcon.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.circle_living_room_tab_black));
			noticeIcon.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.circle_living_room_tab_blue));
			playbackIcon.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.circle_living_room_tab_black));

			liveIndicator.setVisibility(View.GONE);
			noticeIndicator.setVisibility(View.VISIBLE);
			playbackIndicator.setVisibility(View.GONE);

			liveText.setTextColor(ResourceUtil.getColor(R.color.white));
			noticeText.setTextColor(ResourceUtil.getColor(R.color.home_tab_text_select));
			playbackText.setTextColor(ResourceUtil.getColor(R.color.white));
			// The listener fires on every call, even when the same tab is already selected.
			if (tabChangeListener != null) {
				tabChangeListener.onTabSelected(1);
			}
			break;
		case 2:
			liveIcon.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.circle_living_room_tab_black));
			noticeIcon.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.circle_living_room_tab_black));
			playbackIcon.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.circle_living_room_tab_blue));

			liveIndicator.setVisibility(View.GONE);
			noticeIndicator.setVisibility(View.GONE);
			playbackIndicator.setVisibility(View.VISIBLE);

			liveText.setTextColor(ResourceUtil.getColor(R.color.white));
			noticeText.setTextColor(ResourceUtil.getColor(R.color.white));
			playbackText.setTextColor(ResourceUtil.getColor(R.color.home_tab_text_select));
			if (tabChangeListener != null) {
				tabChangeListener.onTabSelected(2);
			}
			// Cleared after the listener has been notified, so selecting playback always hides the
			// dot.
			newMsgDot.setVisibility(INVISIBLE);
			break;

		default:
			liveIcon.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.circle_living_room_tab_blue));
			noticeIcon.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.circle_living_room_tab_black));
			playbackIcon.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.circle_living_room_tab_black));

			liveIndicator.setVisibility(View.VISIBLE);
			noticeIndicator.setVisibility(View.GONE);
			playbackIndicator.setVisibility(View.GONE);

			liveText.setTextColor(ResourceUtil.getColor(R.color.home_tab_text_select));
			noticeText.setTextColor(ResourceUtil.getColor(R.color.white));
			playbackText.setTextColor(ResourceUtil.getColor(R.color.white));
			if (tabChangeListener != null) {
				tabChangeListener.onTabSelected(0);
			}
			break;
		}
	}
	
	/**
	 * Show a dot by the playback icon 
	 */
	public void showPlaybackDot() {
		newMsgDot.setVisibility(VISIBLE);
	}
	
	//Listens to tab change events
	public interface TabChangeListener {
		/**
		 * Receives 0, 1 or 2, the tab actually styled, not the raw index passed to setSelect.
		 */
		public void onTabSelected(int position);
	}
	
	//Registers the listener
	public void setTabChangeLisener(TabChangeListener listener) {
		// Only one listener is held; a later call replaces the earlier one and null turns
		// callbacks off.
		this.tabChangeListener = listener;
	}
			
	/**
	 * Null until setTabChangeLisener is called, which is why setSelect checks it.
	 */
	private TabChangeListener tabChangeListener;
}
