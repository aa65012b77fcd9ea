/*
 * Calls activity.loadMore each time the pull-to-refresh list reports that its last item is
 * visible.
 */
package com.ixraren.xuetuan.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TieziRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final TieziDetailActivity activity;

	TieziRefreshListener(TieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// 加载更多
		activity.loadMore();
	}
}
