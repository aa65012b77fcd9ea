/*
 * Connects pull-to-refresh gestures to the fragment's loader: pulling down requests the first page
 * and pulling up the next page, both with category 2 and cached results allowed.
 */
package com.ixraren.wenba.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final WenbaListFragment fragment;

    RefreshListener(WenbaListFragment fragment) {
        this.fragment = fragment;
    }
	// 下拉刷新：重新加载第一页
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		this.fragment.loadData(0, 2, true);
	}

	// 上拉加载：加载下一页
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		this.fragment.loadData(1, 2, true);
	}
	
}
