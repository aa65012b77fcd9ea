/*
 * Hides an EditText's hint while it has focus by saving the hint text in the view's tag and
 * putting it back on focus loss.
 */
package com.ixraren.wenba.activity;

import android.view.View;
import android.widget.EditText;

/**
 * Hide hint on focus
 * 
 */
class ReplyFocusHintListener implements View.OnFocusChangeListener {

	final WenbaReplyDetailActivity activity;

	ReplyFocusHintListener(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText eText = (EditText) v;

		if (hasFocus) {
			eText.setTag(eText.getHint().toString());
			eText.setHint("");
		} else {
			// Reads back the hint saved in the tag on the last focus gain.
			eText.setHint(eText.getTag().toString());
		}
	}

}
