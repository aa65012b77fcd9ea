/*
 * Sends tab taps in the live room to LiveRoomActivity.selectTab and logs an analytics event for
 * tabs 0, 1 and 2.
 */
package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.ui.widget.LivingRoomTabView;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class LiveRoomTabListener implements LivingRoomTabView.TabChangeListener {
    final LiveRoomActivity activity;

    LiveRoomTabListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // The parameters are built before the switch, even for indexes that end up logging
        // nothing.
        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
        switch (tabIndex) {
            // Tab 0 logs dian_liveroom_zhibo and then switches. Tab 1 switches and then logs. Tab
            // 2 logs dian_liveroom_huigu, the same event name as tab 1.
            case 0:
                AnalyticsEvents.logEventWithParams(activity, "dian_liveroom_zhibo",
                        params);
                activity.selectTab(0);
                break;
            case 1:
                activity.selectTab(1);
                AnalyticsEvents.logEventWithParams(activity, "dian_liveroom_huigu",
                        params);
                break;
            case 2:
                AnalyticsEvents.logEventWithParams(activity, "dian_liveroom_huigu",
                        params);
                activity.selectTab(2);
                break;
            // Any other index neither logs an event nor changes the tab.
            default:
                break;
        }
    }
}
