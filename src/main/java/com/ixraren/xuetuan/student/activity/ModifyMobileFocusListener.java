/*
 * Clears an EditText's hint during focus and restores it on blur, parking the hint text in the
 * view's tag.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;
import android.widget.EditText;

class ModifyMobileFocusListener implements View.OnFocusChangeListener {

	final ModifyMobileActivity activity;

	ModifyMobileFocusListener(ModifyMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		EditText edit = (EditText) view;
		if (hasFocus) {
			edit.setTag(edit.getHint().toString());
			edit.setHint("");
		} else {
			// Reads the tag saved by the focus branch, so focus must have been gained first.
			edit.setHint(edit.getTag().toString());
		}
	}

}
