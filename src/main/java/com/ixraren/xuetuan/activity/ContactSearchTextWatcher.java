/*
 * Passes each finished edit of the contact search box to activity.onSearchTextChanged. The before
 * and during callbacks are empty, so work starts only from the text as it stands after each
 * change.
 */
package com.ixraren.xuetuan.activity;

import android.text.Editable;
import android.text.TextWatcher;

/*
 * EditText变化
 */
class ContactSearchTextWatcher implements TextWatcher{
	final TabHostContactActivity activity;

	ContactSearchTextWatcher(TabHostContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.onSearchTextChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
