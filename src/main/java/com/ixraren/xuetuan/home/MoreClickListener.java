/*
 * Retry listener that bindTabClicks installs on the position-0 tab; a tap moves the home pager to
 * the XUEBA tab and logs an analytics event.
 */
package com.ixraren.xuetuan.home;

import android.view.View;

import com.ixraren.xuetuan.util.AnalyticsEvents;

class MoreClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    MoreClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        homeFragment.viewPager.setCurrentItem(HomeFragment.TAB_XUEBA);
        AnalyticsEvents.logEvent(homeFragment.context, "dian_home_recommed_xueba_more");
    }
}
