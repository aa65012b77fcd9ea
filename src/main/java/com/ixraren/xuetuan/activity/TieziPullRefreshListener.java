/*
 * Links pull gestures on the reply list to reloading and paging replies.
 */
package com.ixraren.xuetuan.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TieziPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final TieziDetailActivity activity;

	TieziPullRefreshListener(TieziDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pulling down calls refreshReplies with mode 1 when sorted by hot and mode 2 otherwise.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		// 设定为重新加载操作
		activity.refreshReplies(activity.sortByHot ? 1
				: 2, true);
	}

	/**
	 * Pulling up loads replies after the last loaded reply's id, or passes an empty id when none
	 * has loaded yet.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadReplies(activity.lastReply != null ? activity.lastReply.id : "");
	}
}
