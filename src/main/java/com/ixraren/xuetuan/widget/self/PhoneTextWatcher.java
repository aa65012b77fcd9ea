/*
 * Updates the registration form after each edit of the phone field. The send-code view becomes
 * clickable only at exactly 11 characters. The length comes from the text stored in onTextChanged
 * and read back in afterTextChanged.
 */
package com.ixraren.xuetuan.widget.self;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

class PhoneTextWatcher implements TextWatcher {
	private CharSequence s;
	private int editStart, editEnd;
	final RegisterView view;

	PhoneTextWatcher(RegisterView paramRegisterView) {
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
		this.editStart = this.view.userNameEdit.getSelectionStart();
		this.editEnd = this.view.userNameEdit.getSelectionEnd();
		// An empty field hides the delete view and clears and hides the user-name error.
		if (this.s.length() == 0) {
			this.view.deleteView.setVisibility(View.GONE);
			this.view.userNameErrorView.setText("");
			this.view.userNameErrorView.setVisibility(View.GONE);
		} else if (this.s.length() == 11) {
			this.view.userNameEdit.setTextColor(ResourceUtil
					.getColor(R.color.white));
			this.view.sendCodeView
					.setBackgroundResource(R.drawable.back_white_corner_radius_16);
			this.view.sendCodeView.setClickable(true);
		} else if ((this.s.length() > 0) && (this.s.length() < 11)) {
			this.view.deleteView.setVisibility(View.VISIBLE);
			this.view.userNameEdit.setTextColor(ResourceUtil
					.getColor(R.color.text_translucent_white));
			this.view.sendCodeView
					.setBackgroundResource(R.drawable.back_white_translucent_corner_radius_16);
			this.view.sendCodeView.setClickable(false);
			this.view.userNameErrorView.setText("");
			this.view.userNameErrorView.setVisibility(View.GONE);
		}
	}
}
