package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the favourites when they change elsewhere; senders use the action "collections.changed".
 */
class CollectionChangeReceiver extends BroadcastReceiver {

	final CollectionListActivity collectionActivity;
	
	CollectionChangeReceiver(CollectionListActivity activity) {
		this.collectionActivity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("collections.changed"))
			collectionActivity.loadCollections(0, 2, true);
	}

}
