/*
 * Turns any broadcast it receives into message 14 on the activity's handler, so the post refresh
 * runs on that handler's thread and not inside onReceive.
 */
package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TribeRefreshReceiver extends BroadcastReceiver {
	final TribeDetailsActivity activity;

	TribeRefreshReceiver(TribeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(14);
	}
}
