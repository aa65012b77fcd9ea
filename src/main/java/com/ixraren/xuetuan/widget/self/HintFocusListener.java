/*
 * Shows the user-name error view when the user-name field loses focus while empty; it never hides
 * that view.
 */
package com.ixraren.xuetuan.widget.self;

import android.text.TextUtils;
import android.view.View;

class HintFocusListener implements View.OnFocusChangeListener {
	final RegisterView view;

	HintFocusListener(RegisterView paramRegisterView) {
		this.view = paramRegisterView;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if ((!hasFocus)
				&& (TextUtils.isEmpty(this.view.userNameEdit.getText()
						.toString()))) {
			this.view.userNameErrorView.setVisibility(View.VISIBLE);
		}
	}
}
