/*
 * Moves the banner's pager forward one page each time it runs. Once currentPage + 1 reaches the
 * adapter count, it wraps to page 0, so repeated posting loops the banner.
 */
package com.ixraren.xuetuan.ui.widget;

class BannerAutoScrollTask implements Runnable {
    final LiveRoomClassOffBannerView banner;

    BannerAutoScrollTask(LiveRoomClassOffBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.currentPage + 1 >= banner.adapter.getCount()) {
            banner.pager.setCurrentItem(0);
        } else {
            banner.pager.setCurrentItem(banner.currentPage + 1);
        }
    }
}
