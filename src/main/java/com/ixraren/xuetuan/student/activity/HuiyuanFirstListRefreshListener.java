/*
 * Routes the first list's gestures: pull-down calls refreshFirstList and pull-up calls
 * loadMoreFirstList; HuiyuanSecondListRefreshListener does the same for the second list.
 */
package com.ixraren.xuetuan.student.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HuiyuanFirstListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final HuiyuanActivity activity;

	HuiyuanFirstListRefreshListener(HuiyuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refreshFirstList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMoreFirstList();
	}

}
