/*
 * Starts PayActivity for a result under request code 20, the same code the card option uses, then
 * closes the payment dialog when it is set.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.view.View;

class ChargePayClickListener implements View.OnClickListener {

	final ChargeActivity activity;

	ChargePayClickListener(ChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(
				new Intent(activity, PayActivity.class),
				20);
		if (activity.payDialog != null) {
			activity.payDialog.dismiss();
		}
	}

}
