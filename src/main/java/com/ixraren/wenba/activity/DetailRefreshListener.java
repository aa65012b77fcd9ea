/*
 * Handles both pull gestures on the topic detail list: pulling down reloads the topic, and pulling
 * up fetches more answers under the same loadingMore guard as last-row scrolling.
 */
package com.ixraren.wenba.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final WenbaTopicDetailActivity activity;

    DetailRefreshListener(WenbaTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
        // requestType is 2 until a reply has been parsed and 1 after, matching the first load in
        // initList.
        activity.loadData(activity.loaded ? 1 : 2, 0, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            activity.loadData(1, 1, false);
        }
    }
}
