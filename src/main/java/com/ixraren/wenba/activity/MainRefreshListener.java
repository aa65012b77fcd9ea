/*
 * Pull gestures on the main list. Pulling down reloads, with requestType 2 until the activity has
 * loaded once and 1 after; pulling up asks for the next page.
 */
package com.ixraren.wenba.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final WenbaMainActivity activity;

    MainRefreshListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
        activity.loadData(activity.loaded ? 1 : 2, 0, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
        activity.loadData(1, 1, false);
    }
}
