/*
 * Starts CardPayActivity for a result with request code 20, then closes the payment dialog if one
 * is set.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.view.View;

class ChargeCardPayClickListener implements View.OnClickListener {

	final ChargeActivity activity;

	ChargeCardPayClickListener(ChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shares code 20 with ChargePayClickListener, so onActivityResult sees the same code for
		// either payment route.
		activity.startActivityForResult(new Intent(activity, CardPayActivity.class),
				20);
		if (activity.payDialog != null) {
			activity.payDialog.dismiss();
		}
	}

}
