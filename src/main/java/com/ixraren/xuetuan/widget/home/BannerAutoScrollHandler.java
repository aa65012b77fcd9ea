/*
 * Drives the banner's auto-advance. Message 1 moves the pager one page forward, wrapping to 0 at
 * Integer.MAX_VALUE, and that page change makes BannerPageChangeListener queue the next message.
 */
package com.ixraren.xuetuan.widget.home;

import android.os.Handler;
import android.os.Message;

class BannerAutoScrollHandler extends Handler{
    final BannerView banner;

    BannerAutoScrollHandler(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if(banner.pagerAdapter != null && what == 1 && banner.pagerAdapter.getCount() > 0) {
            banner.viewPager.setCurrentItem(banner.viewPager.getCurrentItem() == Integer.MAX_VALUE ? 0 : banner.viewPager.getCurrentItem() + 1);
        }else{
            // With no adapter or no entries the timer is re-armed instead, so auto-scroll resumes
            // once data arrives.
            removeMessages(1);
            sendMessageDelayed(obtainMessage(1), BannerView.AUTO_SCROLL_DELAY);
        }
    }
}
