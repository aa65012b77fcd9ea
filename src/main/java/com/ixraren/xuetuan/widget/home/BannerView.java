/*
 * Shows ActivityEntry images in a ViewPager that appears endless, with a row of dots and timed
 * auto-advance. When a recycled list sets a DataWrapper as tag, setTag builds the dots, the
 * adapter and the page listener. BannerAutoScrollHandler advances one page per message, and
 * BannerPageChangeListener re-arms the next message on each selection. Attaching to a window
 * starts that loop and detaching stops it. The inner adapter reports a huge page count and maps
 * each position to an entry by modulo.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.base.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.ActivityEntry;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ViewPagerScroller;

import java.util.List;

/**
 * 头部的自动轮播效果
 */
public class BannerView extends RelativeLayout {
    /**
     * Package-visible so the handler and listeners can read the adapter and the pager.
     */
    BannerPagerAdapter pagerAdapter;

    ViewPager viewPager;
    Handler autoScrollHandler = new BannerAutoScrollHandler(this);//处理AutoScroll之ViewPager滑动事件
    private ViewPager.OnPageChangeListener pageChangeListener;
    public static final int MSG_AUTO_SCROLL = 1;  //自动轮播消息
    public static final int AUTO_SCROLL_DELAY = 3000;  //自动轮播滑动时间间隔
    private ViewHelper viewHelper;
    Context context;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.list_item_home_banner, this);
        this.context = context;
        viewHelper = new ViewHelper(this);
        viewPager = (ViewPager) viewHelper.findView(R.id.banner_pager);
        adjustBannerHeight();
    }

    //按宽度720的比例调整banner的高度
    private void adjustBannerHeight() {
        // Keeps the 308:720 aspect ratio: a 1080 px wide screen gives 1080 * 308 / 720 = 462 px.
        int height = ScreenUtils.screenWidth * 308 / 720;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        viewPager.setLayoutParams(params);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Binding runs on every setTag, so reused rows are rebound to their new data.
        if (tag instanceof DataWrapper && tag != null){
            DataWrapper wrapper = (DataWrapper) tag;
            bindBanner(viewHelper, wrapper);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-scroll when the view returns to a window. Removing the pending message
        // first keeps two from being queued.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
            autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every pending message so the handler stops advancing a detached pager.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * wrapper.data must be a List<ActivityEntry>. An empty list yields an adapter with count 0,
     * which stops auto-advance. The pager then starts at entries.size() * 50, an index that is 0
     * modulo the size, so the first entry shows under the white first dot and there are pages to
     * swipe back through.
     */
    private void bindBanner(ViewHelper viewHelper, DataWrapper wrapper) {
        List<ActivityEntry> entries = (List<ActivityEntry>) wrapper.data;
        LinearLayout dots = buildDots(viewHelper, entries.size());
        pagerAdapter = new BannerPagerAdapter(entries);
        viewPager.setAdapter(pagerAdapter);
        // Removing the previous listener keeps repeated binds from stacking listeners that would
        // each re-arm the timer.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new BannerPageChangeListener(this, entries, dots);
        viewPager.addOnPageChangeListener(pageChangeListener);


        // Slows page transitions to 800 ms.
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.setScrollDuration(800);
        scroller.attachToViewPager(viewPager);
        //初始化滑动位置
        viewPager.setCurrentItem(entries.size() * 50);
    }

    private LinearLayout buildDots(ViewHelper viewHelper, int size) {
        // Builds one 6 dp dot per entry, separated by 8 dp right margins except after the last.
        // The first dot starts white to match the initial page.
        int dotSize = ScreenUtils.dpToPx(6);
        LinearLayout dots = (LinearLayout) viewHelper.findView(R.id.dotgroup);
        dots.removeAllViews();
        for (int i = 0; i < size; i++) {
            View v = new View(context);
            v.setBackgroundResource(i == 0 ? R.drawable.dot_white : R.drawable.dot_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            if (i != size - 1) {
                params.rightMargin = ScreenUtils.dpToPx(8);
            }
            v.setLayoutParams(params);
            dots.addView(v);
        }
        return dots;
    }

    /**
     * Pages are created per position and never cached, so any position maps to
     * entries.get(position % size).
     */
    class BannerPagerAdapter extends PagerAdapter {
        // Owning banner, reached by the click listener
        final BannerView bannerView = BannerView.this;
        List<ActivityEntry> entries;

        public BannerPagerAdapter(List<ActivityEntry> entries) {
            this.entries = entries;
        }

        /**
         * Integer.MAX_VALUE pages make the pager effectively endless. With no entries it reports
         * 0, so no page is created.
         */
        @Override
        public int getCount() {
            //无限轮播
            return entries.size() > 0 ? Integer.MAX_VALUE : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Position 7 with 3 entries shows entry 1.
            ActivityEntry entry = entries.get(position % entries.size());
            ImageLoader.getInstance().displayImage(entry.url, simpleDraweeView);
            container.addView(simpleDraweeView);
            // The raw position is kept here, and BannerClickListener reduces it for analytics.
            simpleDraweeView.setOnClickListener(new BannerClickListener(this, entry, position));
            return simpleDraweeView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }


}
