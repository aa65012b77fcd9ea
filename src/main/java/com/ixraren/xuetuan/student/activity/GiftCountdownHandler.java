/*
 * On message 1, writes countdownSeconds into countdownText and then decrements it, so a value of 5
 * shows 5 and leaves 4 for the next message; other messages are ignored.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Handler;
import android.os.Message;

class GiftCountdownHandler extends Handler {

	final GiftActivity activity;

	GiftCountdownHandler(GiftActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1 :
				activity.countdownText.setText(activity.countdownSeconds
						+ "秒钟后自动跳转到之前页面");
				activity.countdownSeconds--;
				break;
		}
	}

}
