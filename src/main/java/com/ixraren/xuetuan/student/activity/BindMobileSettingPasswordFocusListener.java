/*
 * Hides an EditText's hint while it has focus and restores it on blur, keeping the hint text in
 * the view's tag in between.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;
import android.widget.EditText;

class BindMobileSettingPasswordFocusListener implements View.OnFocusChangeListener {

	final BindMobileSettingPasswordActivity activity;

	BindMobileSettingPasswordFocusListener(
			BindMobileSettingPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		EditText edit = (EditText) view;
		if (hasFocus) {
			// Any tag already on the view is overwritten, and the blur branch relies on this tag
			// having been set by an earlier focus gain.
			edit.setTag(edit.getHint().toString());
			edit.setHint("");
		} else {
			edit.setHint(edit.getTag().toString());
		}
	}

}
