/*
 * Keeps the dot indicator and the auto-scroll timer in step with the banner pager's selected page.
 */
package com.ixraren.xuetuan.widget.home;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.ixraren.xuetuan.R;

import java.util.List;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener{
    final BannerView banner;
    private final List entries;
    private final LinearLayout dots;

    BannerPageChangeListener(BannerView banner, List entries, LinearLayout dots) {
        this.banner = banner;

        this.entries = entries;
        this.dots = dots;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Guards the modulo below against division by zero when there are no entries.
        if(entries.size() == 0){
            return;
        }
        for (int j = 0; j < dots.getChildCount(); j++) {
            // The selected page maps to a dot by modulo: page 151 with 3 entries whitens dot 1 and
            // greys the rest.
            dots.getChildAt(j).setBackgroundResource(j == i % entries.size() ? R.drawable.dot_white : R.drawable.dot_gray);
        }
        // Every selection, manual or automatic, restarts the full 3000 ms countdown, and this is
        // what chains the automatic advances.
        banner.autoScrollHandler.removeMessages(1);
        banner.autoScrollHandler.sendMessageDelayed(banner.autoScrollHandler.obtainMessage(1), BannerView.AUTO_SCROLL_DELAY);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
