/*
 * Shows a swipeable banner of ChatSummary entries in a ViewPager, always leaving out the first
 * entry of the list. setData stores the list and whiteboard, attaches a single reused adapter and
 * posts autoSlideTask on this view after 5000 ms. Each page selection records the index in
 * currentPage and restarts that 5000 ms delay. The inner adapter reads the outer items and context
 * fields to inflate one page view per position.
 */
package com.ixraren.xuetuan.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.ChatSummary;
import com.ixraren.xuetuan.bean.ChatSummary.ChatSummaryItem;
import com.ixraren.xuetuan.im.CourseWhiteboardView;
import com.ixraren.xuetuan.util.TimeFormatUtil;

import java.util.List;

public class LiveRoomClassOffBannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
	ViewPager pager;
	BannerPagerAdapter adapter;
	/**
	 * Backing list for the adapter; entry 0 is never displayed, so a list of 4 summaries yields 3
	 * pages.
	 */
	private List<ChatSummary> items;
	CourseWhiteboardView whiteboard;
	/**
	 * Written only in onPageSelected, so it holds the last selected pager index and stays 0 until
	 * a page is selected.
	 */
	int currentPage;
	private Context context;
	
	/**
	 * The same instance is posted and removed on this view, which is what lets removeCallbacks in
	 * onPageSelected cancel a pending run.
	 */
	private Runnable autoSlideTask = new BannerAutoScrollTask(this);

	public LiveRoomClassOffBannerView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init (context);
	}

	public LiveRoomClassOffBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init (context);
	}

	public LiveRoomClassOffBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init (context);
	}

	public LiveRoomClassOffBannerView(Context context) {
		super(context);
		init (context);
	}
	
	/**
	 * All four constructors end here; the pager must be found and listened to before setData can
	 * attach an adapter.
	 */
	private void init(Context context) {
		inflate(context, R.layout.widget_liveroom_class_off_banner_view, this);
		this.context = context;
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(this);
	}
	
	/**
	 * May be called again with new data: the adapter is created once and reattached so the pager
	 * rebuilds pages from the new list, and each call posts the task again after 5000 ms.
	 */
	public void setData(List<ChatSummary> data, CourseWhiteboardView whiteboard) {
		this.items = data;
		this.whiteboard = whiteboard;
		if (adapter == null) adapter = new BannerPagerAdapter();
		pager.setAdapter(adapter);
		postDelayed(autoSlideTask, 5000);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Removing before posting restarts the 5000 ms countdown on every page change instead of
		// queueing another run.
		currentPage = position;
		removeCallbacks(autoSlideTask);
		postDelayed(autoSlideTask, 5000);
	}
	
	class BannerPagerAdapter extends PagerAdapter {
		final LiveRoomClassOffBannerView banner = LiveRoomClassOffBannerView.this;

		private BannerPagerAdapter() {
		}

		/**
		 * Null or empty list gives 0 pages; otherwise size minus one, so a single-entry list also
		 * gives 0 pages.
		 */
		@Override
		public int getCount() {
			//The first element is not shown
			return items != null && !items.isEmpty() ? items.size() - 1 : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the inflated view itself, because instantiateItem returns that
			// view.
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with no parent so it is attached only by addView below; page p reads
			// items.get(p + 1), so page 0 shows entry 1.
			View item = inflate(context, R.layout.item_liveroom_class_off, null);
			//Skip the first element
			ChatSummary data = items.get(position + 1);
			((TextView)item.findViewById(R.id.next_time)).setText(TimeFormatUtil.formatDateTime(data.timestamp));
			((TextView)item.findViewById(R.id.next_class_name)).setText(data.title);
			TextView nextSpeaker = (TextView)item.findViewById(R.id.next_speaker);
			// Only the first member is shown, as school and name joined by "|"; with null or empty
			// members the text stays as inflated.
			if (data.members != null && data.members.size() > 0){
				ChatSummaryItem lecturer = data.members.get(0);
				nextSpeaker.setText(lecturer.school + "|" + lecturer.name);
			}
			item.setOnClickListener(new BannerButtonClickListener(this));
			container.addView(item);
			return item;
		}
		
	}

}
