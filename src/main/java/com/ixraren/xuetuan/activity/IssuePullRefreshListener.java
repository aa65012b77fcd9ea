/*
 * Maps pull gestures on the issue list to loadIssues codes by the current ViewPager page. Pulling
 * down on pages 0, 1 and 2 passes 0, 3 and 6; pulling up passes 2, 5 and 8.
 */
package com.ixraren.xuetuan.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IssuePullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final TabHostIssueActivity activity;

	IssuePullRefreshListener(TabHostIssueActivity activity) {
		this.activity = activity;
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A page index outside 0 to 2 starts no load.
		switch (activity.viewPager.getCurrentItem()) {
		case 0:
			activity.loadIssues(0);
			break;
		case 1:
			activity.loadIssues(3);
			break;
		case 2:
			activity.loadIssues(6);
			break;
		}
	}

	// 上拉刷新
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		switch (activity.viewPager.getCurrentItem()) {
		case 0:
			activity.loadIssues(2);
			break;
		case 1:
			activity.loadIssues(5);
			break;
		case 2:
			activity.loadIssues(8);
			break;
		}
	}
}
