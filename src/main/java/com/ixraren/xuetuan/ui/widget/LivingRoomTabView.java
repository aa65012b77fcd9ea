package com.ixraren.xuetuan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.AppResources.ResColor;
import com.ixraren.xuetuan.AppResources.ResDrawable;
import com.ixraren.xuetuan.AppResources.ResId;
import com.ixraren.xuetuan.AppResources.ResLayout;
import com.ixraren.xuetuan.util.ResourceUtil;

/**
 * Three tabs: 0 live, 1 notice, 2 playback. The selected tab gets the blue icon, its indicator and
 * the highlight text colour; the other two are reset to black and white.
 */
public class LivingRoomTabView extends FrameLayout {
	private RelativeLayout liveTab, playbackTab, noticeTab;
	private ImageView liveIcon, playbackIcon, noticeIcon;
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
		inflate(context, ResLayout.widget_living_room_tab, this);
		liveTab = (RelativeLayout) findViewById(ResId.rl_live);
		liveIcon = (ImageView) findViewById(ResId.icon_live);
		liveText = (TextView) findViewById(ResId.txt_live);
		liveIndicator = findViewById(ResId.index1);
		noticeTab = (RelativeLayout) findViewById(ResId.rl_notice);
		noticeIcon = (ImageView) findViewById(ResId.icon_notice);
		noticeText = (TextView) findViewById(ResId.txt_notice);
		noticeIndicator = findViewById(ResId.index2);
		playbackTab = (RelativeLayout) findViewById(ResId.rl_playback);
		playbackIcon = (ImageView) findViewById(ResId.icon_playback);
		playbackText = (TextView) findViewById(ResId.txt_playback);
		playbackIndicator = findViewById(ResId.index3);
		newMsgDot = (ImageView)findViewById(ResId.playback_new_msg);
		// Runs during construction, before any listener can be set, so no one is told about the
		// initial live tab.
		setSelect(0);

		liveTab.setOnClickListener(new TabClickListener(this));
		noticeTab.setOnClickListener(new NoticeTabClickListener(this));		
		playbackTab.setOnClickListener(new PlaybackTabClickListener(this));

	}

	/**
	 * Any index other than 1 or 2, including negatives, selects the live tab and reports 0.
	 */
	public void setSelect(int index) {
		switch (index) {
		case 1:
			liveIcon.setBackgroundDrawable(ResourceUtil.getDrawable(ResDrawable.circle_living_room_tab_black));
			noticeIcon.setBackgroundDrawable(ResourceUtil.getDrawable(ResDrawable.circle_living_room_tab_blue));
			playbackIcon.setBackgroundDrawable(ResourceUtil.getDrawable(ResDrawable.circle_living_room_tab_black));

			liveIndicator.setVisibility(View.GONE);
			noticeIndicator.setVisibility(View.VISIBLE);
			playbackIndicator.setVisibility(View.GONE);

			liveText.setTextColor(ResourceUtil.getColor(ResColor.white));
			noticeText.setTextColor(ResourceUtil.getColor(ResColor.home_tab_text_select));
			playbackText.setTextColor(ResourceUtil.getColor(ResColor.white));
			// The listener is called on every call, even when the same tab is selected again.
			if (tabChangeListener != null) {
				tabChangeListener.onTabSelected(1);
			}
			break;
		case 2:
			liveIcon.setBackgroundDrawable(ResourceUtil.getDrawable(ResDrawable.circle_living_room_tab_black));
			noticeIcon.setBackgroundDrawable(ResourceUtil.getDrawable(ResDrawable.circle_living_room_tab_black));
			playbackIcon.setBackgroundDrawable(ResourceUtil.getDrawable(ResDrawable.circle_living_room_tab_blue));

			liveIndicator.setVisibility(View.GONE);
			noticeIndicator.setVisibility(View.GONE);
			playbackIndicator.setVisibility(View.VISIBLE);

			liveText.setTextColor(ResourceUtil.getColor(ResColor.white));
			noticeText.setTextColor(ResourceUtil.getColor(ResColor.white));
			playbackText.setTextColor(ResourceUtil.getColor(ResColor.home_tab_text_select));
			if (tabChangeListener != null) {
				tabChangeListener.onTabSelected(2);
			}
			// Only selecting playback hides the new-message dot; the other tabs leave it as it
			// was.
			newMsgDot.setVisibility(INVISIBLE);
			break;

		default:
			liveIcon.setBackgroundDrawable(ResourceUtil.getDrawable(ResDrawable.circle_living_room_tab_blue));
			noticeIcon.setBackgroundDrawable(ResourceUtil.getDrawable(ResDrawable.circle_living_room_tab_black));
			playbackIcon.setBackgroundDrawable(ResourceUtil.getDrawable(ResDrawable.circle_living_room_tab_black));

			liveIndicator.setVisibility(View.VISIBLE);
			noticeIndicator.setVisibility(View.GONE);
			playbackIndicator.setVisibility(View.GONE);

			liveText.setTextColor(ResourceUtil.getColor(ResColor.home_tab_text_select));
			noticeText.setTextColor(ResourceUtil.getColor(ResColor.white));
			playbackText.setTextColor(ResourceUtil.getColor(ResColor.white));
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
		// The dot stays visible until the playback tab is selected.
		newMsgDot.setVisibility(VISIBLE);
	}
	
	//Listens to tab change events
	public interface TabChangeListener {
		public void onTabSelected(int position);
	}
	
	//Registers the listener
	public void setTabChangeLisener(TabChangeListener listener) {
		// Replaces any earlier listener; null stops notifications.
		this.tabChangeListener = listener;
	}
			
	/**
	 * Null until registered; setSelect checks before calling it.
	 */
	private TabChangeListener tabChangeListener;
}
