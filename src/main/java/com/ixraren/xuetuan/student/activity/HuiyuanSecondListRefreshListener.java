/*
 * Routes the second list's gestures: pull-down calls refreshSecondList and pull-up calls
 * loadMoreSecondList, mirroring the first-list listener.
 */
package com.ixraren.xuetuan.student.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HuiyuanSecondListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final HuiyuanActivity activity;

	HuiyuanSecondListRefreshListener(HuiyuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refreshSecondList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMoreSecondList();
	}

}
