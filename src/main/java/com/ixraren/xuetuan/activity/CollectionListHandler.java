/*
 * Handler for the collection list that acts only on message 4. It tells the pull-to-refresh list
 * that refreshing is complete, and skips this while the list view is null.
 */
package com.ixraren.xuetuan.activity;

import android.os.Handler;
import android.os.Message;

class CollectionListHandler extends Handler {

	final CollectionListActivity collectionActivity;

	CollectionListHandler(CollectionListActivity activity) {
		this.collectionActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			if (collectionActivity.pullListView != null) {
				collectionActivity.pullListView.onRefreshComplete();
			}
			break;
		}
	}
}
