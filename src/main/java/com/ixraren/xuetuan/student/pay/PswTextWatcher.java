package com.ixraren.xuetuan.student.pay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the phone card's password in groups of four characters split by spaces, as
 * CardsPayActivity.trimLastChar expects ("1234 5678 9").
 */
class PswTextWatcher implements TextWatcher {

	final CardsPayActivity activity;

	PswTextWatcher(CardsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		SnTextWatcher.group(activity.cardPswInput, s);
	}
}
