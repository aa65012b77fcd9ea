package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Only the broadcast action is read, so senders must use the exact string "collections.changed".
 */
class CollectionChangeReceiver extends BroadcastReceiver {

	final CollectionListActivity collectionActivity;
	
	CollectionChangeReceiver(CollectionListActivity activity) {
		this.collectionActivity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The result is ignored; the broadcast currently triggers nothing.
		intent.getAction().equals("collections.changed");
	}

}
