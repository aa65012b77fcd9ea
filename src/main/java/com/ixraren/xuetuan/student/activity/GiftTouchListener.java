/*
 * Hides the soft keyboard from the focused view's window on each touch.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.MotionEvent;
import android.view.View;

class GiftTouchListener implements View.OnTouchListener{

	final GiftActivity activity;

	GiftTouchListener(GiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View focus = activity.getCurrentFocus();
		// nothing focused, so there is no keyboard window to hide
		if (focus == null) {
			return false;
		}
		// The touch counts as consumed only when hideSoftInputFromWindow returns true; otherwise
		// it passes on to normal handling.
		return activity.inputMethodManager.hideSoftInputFromWindow(
						focus.getWindowToken(), 0);
	}

}
