/*
 * Stand-in for Alipay's Android payment SDK (com.alipay.sdk.app.PayTask), a billing service that
 * can't be had here. It takes no payment: every order ends unpaid, with a result status other than
 * 9000, in the SDK's reply form resultStatus={..};memo={..};result={..}.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Would run the Alipay payment of the order; here the order is never paid. */
	public String pay(String orderInfo) {
		if (TextUtils.isEmpty(orderInfo)) {
			return "resultStatus={4000};memo={订单支付失败};result={}";
		}
		return "resultStatus={6001};memo={未支付：这里没有支付宝服务};result={}";
	}
}
