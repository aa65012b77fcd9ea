package com.ixraren.xuetuan.student.pay;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the recharge order ("next" of the recharge reply) with Alipay off the main thread; the
 * result goes to AliPayActivity's PayHandler as message 1.
 */
class PayUrlThread extends Thread {

	private final AliPayActivity activity;
	private final String next;

	PayUrlThread(AliPayActivity activity, String next) {
		this.activity = activity;
		this.next = next;
	}

	@Override
	public void run() {
		String result = new PayTask(activity).pay(next);
		activity.handler.obtainMessage(1, result).sendToTarget();
	}
}
