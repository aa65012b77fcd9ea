/*
 * Recolors the verification-code field as it is edited: onTextChanged stores the current text and
 * afterTextChanged, which runs after it, reads the stored length.
 */
package com.ixraren.xuetuan.widget.self;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

class CodeTextWatcher implements TextWatcher {
	private CharSequence s;
	final RegisterView view;

	CodeTextWatcher(RegisterView paramRegisterView) {
		this.view = paramRegisterView;
	}

	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		this.s = s;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
		// Exactly 6 characters turn the text blue and hide the code error view; fewer turn it dark
		// gray; more than 6 leave the color as it was.
		if (this.s.length() == 6) {
			this.view.phoneCodeEdit.setTextColor(ResourceUtil
					.getColor(R.color.activity_blue));
			this.view.phoneCodeErrorView.setVisibility(View.GONE);
		} else if (this.s.length() < 6) {
			this.view.phoneCodeEdit.setTextColor(ResourceUtil
					.getColor(R.color.text_dark_gray));
		}
	}
}
