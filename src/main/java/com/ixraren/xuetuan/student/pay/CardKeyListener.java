package com.ixraren.xuetuan.student.pay;

import android.view.KeyEvent;
import android.view.View;

/**
 * Delete in the grouped card number and password fields removes the last character together
 * with the space before it.
 */
class CardKeyListener implements View.OnKeyListener {

	final CardsPayActivity activity;

	CardKeyListener(CardsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.trimLastChar(v);
			return true;
		}
		return false;
	}
}
