/*
 * Handles PayActivity's messages: 1 parses the payment result string and reports its status, 2
 * shows a check result from obj, and 3 closes the page.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixraren.xuetuan.pay.PayResult;
import com.ixraren.xuetuan.util.ToastUtil;

class PayResultHandler extends Handler {

	final PayActivity activity;

	PayResultHandler(PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				// obj must be the raw result string, as AlipayThread posts it.
				PayResult payResult = new PayResult((String) message.obj);

				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.showToast(" 支付成功5秒之后自动跳转");
					// Result code 200 is set before the page closes, and message 3 is queued on
					// activity.handler to call finishPage after 5000 ms.
					activity.setResult(200);
					activity.handler.sendEmptyMessageDelayed(3, 5000);
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						// Neither this branch nor the failure branch sets a result or closes the
						// page.
						ToastUtil.showToast("支付结果确认中");

					} else {
						// 其他值判断为支付失败
						ToastUtil.showToast("支付失败");

					}
				}
				break;
			case 2:

				ToastUtil.showToast("检查结果为：" + message.obj);
				break;
			case 3:
				activity.finishPage();
				break;
			default:
				break;
		}
	}

}
