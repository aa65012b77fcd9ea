/*
 * Links pull gestures on the tribe post list to refreshing and paging posts.
 */
package com.ixraren.xuetuan.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TribePullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final TribeDetailsActivity activity;

	TribePullRefreshListener(TribeDetailsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pulling down refreshes with mode 1 when refreshNewest is set and mode 2 otherwise.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		activity.refreshPosts(activity.refreshNewest ? 1
				: 2, true);
	}

	/**
	 * Pulling up continues from the last post's index, or from 0 when no post has loaded.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadPosts(activity.lastPost != null ? activity.lastPost.index: 0);
	}
}
