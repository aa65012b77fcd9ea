/*
 * When the last row of the topic detail list becomes visible, asks for the next page of answers
 * unless one is already loading.
 */
package com.ixraren.wenba.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DetailLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final WenbaTopicDetailActivity activity;

    DetailLoadMoreListener(WenbaTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // 加载更多
        if (!activity.loadingMore) {
            // Set before sending; parseResponse or onRequestError clears it, so repeated scroll
            // events send a single request.
            activity.loadingMore = true;
            activity.loadData(1, 1, false);
        }
    }
}
