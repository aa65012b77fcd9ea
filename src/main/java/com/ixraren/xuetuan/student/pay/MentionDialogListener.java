package com.ixraren.xuetuan.student.pay;

import android.view.View;

/** The "知道了" button of the face-value notice: closes it. */
class MentionDialogListener implements View.OnClickListener {

	final CardsPayActivity activity;

	MentionDialogListener(CardsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	}
}
