/*
 * Hides the field's hint while it is focused and puts it back afterwards, storing the hint in the
 * view's tag meanwhile.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;
import android.widget.EditText;

class BindMobileVerifyMobileFocusListener implements View.OnFocusChangeListener {

	final BindMobileVerifyMobileActivity activity;

	BindMobileVerifyMobileFocusListener(BindMobileVerifyMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		EditText edit = (EditText) view;
		if (hasFocus) {
			edit.setTag(edit.getHint().toString());
			edit.setHint("");
		} else {
			// The tag must already hold the hint, which only a previous focus gain puts there.
			edit.setHint(edit.getTag().toString());
		}
	}

}
