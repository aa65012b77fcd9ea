/*
 * Recolors the password field as it is edited, using the text stored by onTextChanged when
 * afterTextChanged runs.
 */
package com.ixraren.xuetuan.widget.self;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

class PasswordTextWatcher implements TextWatcher {
	private CharSequence s;
	final RegisterView view;

	PasswordTextWatcher(RegisterView paramRegisterView) {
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
		// Six or more characters turn the text blue and hide the password error view. Anything
		// shorter turns it dark gray and leaves the error view as it is.
		if (this.s.length() >= 6) {
			this.view.pwdEdit.setTextColor(ResourceUtil
					.getColor(R.color.activity_blue));
			this.view.pwdErrorView.setVisibility(View.GONE);
		} else if (this.s.length() < 6) {
			this.view.pwdEdit.setTextColor(ResourceUtil
					.getColor(R.color.text_dark_gray));
		}
	}
}
