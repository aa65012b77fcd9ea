package com.ixraren.xuetuan.student.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ChaobiDetailLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final ChaobiDetailActivity activity;

	ChaobiDetailLoadMoreListener(ChaobiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// Reaching the last item loads more, as pull-up does.
		activity.loadData(1, 1);
	}

}
