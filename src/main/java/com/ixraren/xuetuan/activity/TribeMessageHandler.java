/*
 * Handles message code 14, which TribeRefreshReceiver posts, by reloading the tribe's posts with
 * refreshPosts(2, true). Other codes are ignored.
 */
package com.ixraren.xuetuan.activity;

import android.os.Handler;
import android.os.Message;

class TribeMessageHandler extends Handler {
	final TribeDetailsActivity activity;

	TribeMessageHandler(TribeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 14:
			activity.refreshPosts(2, true);
			break;
		}
	}
}
