/*
 * Keeps the banner's indicator dots in step with the selected page and restarts the auto-scroll
 * countdown on every page change. This includes swipes, so a manual swipe delays the next
 * automatic advance by a full interval.
 */
package com.ixraren.xuetuan.home2;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.ixraren.xuetuan.R;

import java.util.List;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final RecommendAdapter owner;
    private final List items;
    private final LinearLayout dotGroup;

    BannerPageListener(RecommendAdapter owner, List items, LinearLayout dotGroup) {
        this.owner = owner;
        this.items = items;
        this.dotGroup = dotGroup;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // An empty list would make the modulo below divide by zero, so nothing is done.
        if (items.size() != 0) {
            for (int i = 0; i < dotGroup.getChildCount(); i++) {
                // The pager position is virtual, so it is reduced modulo the entry count. For
                // example, position 203 with 4 entries lights dot 3.
                dotGroup.getChildAt(i).setBackgroundResource(
                        i == (position % items.size()) ? R.drawable.dot_white
                                : R.drawable.dot_gray);
            }

            // Removing before re-posting leaves at most one scroll message queued, which continues
            // the cycle BannerHandler starts.
            owner.handler.removeMessages(RecommendAdapter.BANNER_MSG_SCROLL);
            owner.handler.sendMessageDelayed(
                    owner.handler.obtainMessage(RecommendAdapter.BANNER_MSG_SCROLL), RecommendAdapter.BANNER_INTERVAL_MS);
        }
    }
}
