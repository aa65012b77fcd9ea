/*
 * Each time the last row of the main list becomes visible, calls loadData(1, 1, false), the same
 * call pull-up makes in MainRefreshListener.
 */
package com.ixraren.wenba.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final WenbaMainActivity activity;

    MainLoadMoreListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.loadData(1, 1, false);
    }
}
