/*
 * Pull-down on the course list reloads through CourseFragment.loadData, passing action 1 once a
 * response has been parsed and 2 before that; pull-up does nothing.
 */
package com.ixraren.xuetuan.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CourseFragment owner;

    RefreshListener(final CourseFragment courseFragment) {
        owner = courseFragment;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        owner.loadData(owner.loaded ? 1 : 2, 0);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {

    }
}
