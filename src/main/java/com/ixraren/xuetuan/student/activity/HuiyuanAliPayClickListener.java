/*
 * Starts PayActivity for a result with request code 2, logs an analytics event for this choice,
 * then closes the payment dialog if set.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.util.AnalyticsEvents;

class HuiyuanAliPayClickListener implements View.OnClickListener {

	final HuiyuanActivity activity;

	HuiyuanAliPayClickListener(HuiyuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Code 2 here, unlike the 20 used from ChargeActivity, is what HuiyuanActivity's
		// onActivityResult receives.
		activity.startActivityForResult(
				new Intent(activity,
						PayActivity.class), 2);
		AnalyticsEvents.logEvent(
				activity,
				"dian_huiyuan_ali_pay_version42");
		if (activity.payDialog != null) {
			activity.payDialog.dismiss();
		}
	}

}
