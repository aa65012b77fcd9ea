/*
 * Maps pull gestures on the detail list to activity.loadData: pull-down passes 0 as the second
 * argument, pull-up passes 1.
 */
package com.ixraren.xuetuan.student.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ChaobiDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ChaobiDetailActivity activity;

	ChaobiDetailRefreshListener(ChaobiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The first argument is chosen only on pull-down, 1 when isRefreshMode is true and 2
		// otherwise; pull-up always sends 1.
		if (activity.isRefreshMode) {
			activity.loadData(1, 0);
		} else {
			activity.loadData(2, 0);
		}
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		activity.loadData(1, 1);
	}

}
