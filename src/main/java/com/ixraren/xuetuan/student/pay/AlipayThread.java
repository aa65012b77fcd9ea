package com.ixraren.xuetuan.student.pay;

import com.alipay.sdk.app.PayTask;

/**
 * PayTask.pay blocks, so it runs off the main thread; the result goes to the activity's
 * PayHandler as message 1.
 */
class AlipayThread extends Thread {

	private final DirectPayActivity activity;
	private final String orderInfo;

	AlipayThread(DirectPayActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		String result = new PayTask(activity).pay(orderInfo);
		activity.handler.obtainMessage(1, result).sendToTarget();
	}
}
