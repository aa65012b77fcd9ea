/*
 * Connects the pull-to-refresh gesture on the LiveRoomActivity list to loadNotices.
 */
package com.ixraren.xuetuan.activity;

import android.widget.ListView;

class LiveRoomRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {
    final LiveRoomActivity activity;

    LiveRoomRefreshListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // Each refresh gesture makes one loadNotices call, and the refresh view argument is not
        // used.
        activity.loadNotices();
    }
}
