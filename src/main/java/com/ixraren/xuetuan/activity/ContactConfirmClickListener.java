package com.ixraren.xuetuan.activity;

import android.view.View;

/*
 * 确定
 */
class ContactConfirmClickListener implements View.OnClickListener{
	final TabHostContactActivity activity;

	ContactConfirmClickListener(TabHostContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The result code is set before finishPage so that it is in place when the page ends.
		activity.setResult(200);
		
		if (activity.dialog != null)
			activity.dialog.dismiss();
		
		activity.finishPage();
	}
}
