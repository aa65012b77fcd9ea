/*
 * When the amount field gains focus, toggles the soft keyboard, clears payMoneyEdit and resets the
 * shown recharge amount to 0; losing focus does nothing.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CardPayFocusListener implements View.OnFocusChangeListener {

	final CardPayActivity activity;

	CardPayFocusListener(CardPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
			activity.payMoneyEdit.setText("");
			// Set explicitly because CardPayAmountWatcher skips empty text, so clearing the field
			// alone would not reset the shown amount.
			activity.showRechargeAmount(0);
		}
	}

}
