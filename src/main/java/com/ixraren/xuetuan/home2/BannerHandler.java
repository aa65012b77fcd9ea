/*
 * Drives the banner's auto-scroll. Each BANNER_MSG_SCROLL advances the owner's ViewPager one page,
 * and BannerPageListener queues the next message.
 */
package com.ixraren.xuetuan.home2;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
	final RecommendAdapter owner;

	BannerHandler(RecommendAdapter owner) {
		this.owner = owner;
	}

    @Override
    public void handleMessage(Message message) {
        if (owner.bannerAdapter != null && message.what == RecommendAdapter.BANNER_MSG_SCROLL && owner.bannerAdapter.getCount() > 0) {
            int index = owner.banner.getCurrentItem();
            // Wraps to page 0 at the top of the endless range; otherwise it steps to the next
            // page.
            if (index == Integer.MAX_VALUE) {
                index = 0;
            } else {
                index++;
            }
            owner.banner.setCurrentItem(index);
        } else {
            // With no banner adapter or no entries, the handler keeps re-posting itself every
            // interval until banner data exists.
            removeMessages(RecommendAdapter.BANNER_MSG_SCROLL);
            sendMessageDelayed(obtainMessage(RecommendAdapter.BANNER_MSG_SCROLL), RecommendAdapter.BANNER_INTERVAL_MS);
        }
    }
}
