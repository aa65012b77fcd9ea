package com.ixraren.xuetuan.student.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows the phone card's number in groups of four characters split by spaces, as
 * CardsPayActivity.trimLastChar expects ("1234 5678 9").
 */
class SnTextWatcher implements TextWatcher {

	final CardsPayActivity activity;

	SnTextWatcher(CardsPayActivity activity) {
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
		group(activity.cardSnInput, s);
	}

	/** Rewrites the text in groups of four when it is not so yet, with the cursor at the end. */
	static void group(EditText input, Editable s) {
		String plain = s.toString().replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < plain.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				grouped.append(' ');
			}
			grouped.append(plain.charAt(i));
		}
		if (!grouped.toString().equals(s.toString())) {
			input.setText(grouped);
			input.setSelection(grouped.length());
		}
	}
}
