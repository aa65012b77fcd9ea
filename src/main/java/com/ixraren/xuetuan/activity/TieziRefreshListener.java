package com.ixraren.xuetuan.activity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class TieziRefreshListener implements PullToRefreshListView.c_2{
	final TieziDetailActivity activity;

	TieziRefreshListener(TieziDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Single callback from the list; it only triggers loadMore.
	 */
	@Override
	public void a() {
		// 加载更多
		activity.loadMore();
	}
}
