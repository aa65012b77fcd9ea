/*
 * Loads the next page of replies when the list's last item becomes visible.
 */
package com.ixraren.wenba.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ReplyLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final WenbaReplyDetailActivity activity;

	ReplyLoadMoreListener(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// The shared isLoadingMore flag is set before the request, so further last-item events are
		// ignored while it stays true.
		if (!activity.isLoadingMore) {
			activity.isLoadingMore = true;
			activity.loadData(1, 1, false);
		}
	}

}
