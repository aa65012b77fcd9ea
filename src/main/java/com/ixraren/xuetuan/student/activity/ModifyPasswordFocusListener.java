/*
 * Blanks a password field's hint while it is focused and restores it on blur, using the view's tag
 * to hold the hint.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;
import android.widget.EditText;

class ModifyPasswordFocusListener implements View.OnFocusChangeListener {

	final ModifyPasswordActivity activity;

	ModifyPasswordFocusListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		EditText edit = (EditText) view;
		if (hasFocus) {
			edit.setTag(edit.getHint().toString());
			edit.setHint("");
		} else {
			// Only valid after a focus gain has stored the hint in the tag.
			edit.setHint(edit.getTag().toString());
		}
	}

}
