/*
 * Pull-to-refresh listener for the collection list. Pulling down calls loadCollections with 1, 1,
 * true. Pulling up calls it with 2, 1, true only while collectionPage.hasMore is set.
 */
package com.ixraren.xuetuan.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CollectionListActivity collectionActivity;

	CollectionRefreshListener(CollectionListActivity activity) {
		this.collectionActivity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		collectionActivity.loadCollections(1, 1, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (collectionActivity.collectionPage.hasMore) {
			collectionActivity.loadCollections(2, 1, true);
		} else {
			// With nothing more to load, message 4 is posted 500 ms later, so the handler still
			// ends the refresh indicator.
			collectionActivity.handler.sendEmptyMessageDelayed(4, 500L);
		}
	}
}
