/*
 * Runs an Alipay payment on a background thread and posts the SDK's raw result string to
 * PayActivity's handler as message 1.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayThread extends Thread {

	private final String payInfo;

	final PayActivity activity;

	AlipayThread(PayActivity activity, String payInfo) {
		super();
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);

		// Message 1 carries the result string in obj, where the handler's case 1 reads it.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
