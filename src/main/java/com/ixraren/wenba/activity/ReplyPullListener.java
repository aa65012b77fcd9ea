/*
 * Reacts to a pull-to-refresh gesture on the reply list by asking the activity to reload the list;
 * it keeps no state of its own.
 */
package com.ixraren.wenba.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ReplyPullListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final WenbaReplyDetailActivity activity;

	ReplyPullListener(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.reloadList();
	}

}
