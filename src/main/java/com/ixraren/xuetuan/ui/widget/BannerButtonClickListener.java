/*
 * Click handler created by the banner pager adapter. It toggles the whiteboard mask through the
 * adapter's banner, and does nothing while that banner has no whiteboard.
 */
package com.ixraren.xuetuan.ui.widget;

import android.view.View;

class BannerButtonClickListener implements View.OnClickListener {
    final LiveRoomClassOffBannerView.BannerPagerAdapter owner;

    BannerButtonClickListener(LiveRoomClassOffBannerView.BannerPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.banner.whiteboard != null) {
            owner.banner.whiteboard.toggleMask();
        }
    }
}
