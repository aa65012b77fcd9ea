/*
 * Runs on a Timer thread and posts message 9 to the activity's handler, so the refresh itself runs
 * on that handler's thread.
 */
package com.ixraren.xuetuan.activity;

import java.util.TimerTask;

/*
 * 定时发送刷新消息
 */
class IssueRefreshTask extends TimerTask {
	final TabHostIssueActivity activity;

	IssueRefreshTask(TabHostIssueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(9);
	}
}
