/*
 * Handles both pull directions on the list: pulling down reloads from the start, with a first
 * argument that depends on the activity's topicMode, and pulling up loads more.
 */
package com.ixraren.wenba.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ReplyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final WenbaReplyDetailActivity activity;

	ReplyRefreshListener(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadData(activity.topicMode ? 1 : 2, 0, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the same isLoadingMore guard and arguments as the last-item listener, so a pull-up
		// while a load-more is pending sends nothing.
		if (!activity.isLoadingMore) {
			activity.isLoadingMore = true;
			activity.loadData(1, 1, false);
		}
	}

}
