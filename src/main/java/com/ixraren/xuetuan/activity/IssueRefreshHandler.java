/*
 * Receives message code 9, posted by the refresh timer task, on the handler's thread and calls
 * activity.onTimerTick; other codes get only the base handling.
 */
package com.ixraren.xuetuan.activity;

import android.os.Handler;
import android.os.Message;

class IssueRefreshHandler extends Handler {
	final TabHostIssueActivity activity;

	IssueRefreshHandler(TabHostIssueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 9:
			activity.onTimerTick();
			break;
		}
	}
}
