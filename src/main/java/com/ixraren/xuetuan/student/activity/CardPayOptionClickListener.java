/*
 * Converts the chosen dialog index to a money value with indexToMoney, shows it through
 * showCardMoney and closes the dialog.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.DialogInterface;

class CardPayOptionClickListener implements DialogInterface.OnClickListener {

	final CardPayActivity activity;

	CardPayOptionClickListener(CardPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showCardMoney(activity.indexToMoney(which));
		dialog.dismiss();
	}

}
