/*
 * Connects the list's two pull gestures to the fragment: pulling down resets offset to 0 and
 * reloads with loading type 1, and pulling up goes through loadMore, whose flag blocks overlapping
 * loads.
 */
package com.ixraren.xuetuan.fragment.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final HomeSubTabFragment fragment;

    ListRefreshListener(HomeSubTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.offset = 0;
        fragment.loadData(1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadMore();
    }
}
