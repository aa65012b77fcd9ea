/*
 * Starts CardPayActivity for a result with request code 2, logs an analytics event for the card
 * choice, then closes the payment dialog if set.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.util.AnalyticsEvents;

class HuiyuanCardPayClickListener implements View.OnClickListener {

	final HuiyuanActivity activity;

	HuiyuanCardPayClickListener(HuiyuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Uses the same code 2 as the Alipay option, so the returned result does not tell the two
		// routes apart.
		activity.startActivityForResult(new Intent(activity,
						CardPayActivity.class), 2);
		AnalyticsEvents.logEvent(
				activity,
				"dian_huiyuan_card_pay_version42");
		if (activity.payDialog != null) {
			activity.payDialog.dismiss();
		}
	}

}
