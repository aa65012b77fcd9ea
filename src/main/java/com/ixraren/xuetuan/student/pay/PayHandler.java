package com.ixraren.xuetuan.student.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixraren.xuetuan.pay.PayResult;
import com.ixraren.xuetuan.util.ToastUtil;

/**
 * Takes the Alipay result (message 1, the raw PayTask reply) of AliPayActivity or
 * DirectPayActivity. "9000" is paid: the recharge returns RESULT_OK to PaySelectActivity, a
 * purchase goes on to its success page; "8000" is still being confirmed; anything else failed.
 */
class PayHandler extends Handler {

	/** A screen that goes on to its purchase's success when Alipay has paid. */
	interface Purchase {
		void onPaid();
	}

	private final Activity activity;

	PayHandler(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != 1) {
			return;
		}
		String resultStatus = new PayResult((String) message.obj).getResultStatus();
		if (TextUtils.equals(resultStatus, "9000")) {
			ToastUtil.showToast("支付成功");
			if (activity instanceof Purchase) {
				((Purchase) activity).onPaid();
			} else {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else if (TextUtils.equals(resultStatus, "8000")) {
			ToastUtil.showToast("支付结果确认中");
		} else {
			ToastUtil.showToast("支付失败");
		}
	}
}
