/*
 * Passes the chosen dialog item index straight to showCardType, then closes the dialog.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.DialogInterface;

class CardPayDialogClickListener implements DialogInterface.OnClickListener {

	final CardPayActivity activity;

	CardPayDialogClickListener(CardPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showCardType(which);
		dialog.dismiss();
	}

}
