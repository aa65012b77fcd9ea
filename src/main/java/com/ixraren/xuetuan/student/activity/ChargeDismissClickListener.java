/*
 * Only closes the join dialog, sending no request; a null joinDialog makes the click do nothing.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;

class ChargeDismissClickListener implements View.OnClickListener {

	final ChargeActivity activity;

	ChargeDismissClickListener(ChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.joinDialog != null) {
			activity.joinDialog.dismiss();
		}
	}

}
