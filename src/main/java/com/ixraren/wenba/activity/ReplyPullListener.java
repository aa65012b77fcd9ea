package com.ixraren.wenba.activity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class ReplyPullListener implements PullToRefreshListView.c_2 {

	final WenbaReplyDetailActivity activity;

	ReplyPullListener(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// Delegates to the activity's list reload.
		activity.reloadList();
	}

}
