/*
 * Wraps the system InputMethodManager to show, hide or toggle the on-screen keyboard; each call
 * fetches the manager fresh from the given context.
 */
package com.ixraren.xuetuan.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {

	public static InputMethodManager getInputMethodManager(Context context) {
		return (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void showSoftInput(Context context, View view) {
		// SHOW_IMPLICIT marks the request as not explicitly made by the user.
		getInputMethodManager(context).showSoftInput(view,
				InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Context context, View view) {
		// Hiding works through the window token of the given view, so the view must belong to the
		// window whose keyboard is shown.
		getInputMethodManager(context).hideSoftInputFromWindow(
				view.getWindowToken(), 0);
	}

	public static void toggleSoftInput(Activity activity) {
		int mode = activity.getWindow().getAttributes().softInputMode;
		// Toggles only when the window's softInputMode is not exactly SOFT_INPUT_STATE_VISIBLE;
		// HIDE_NOT_ALWAYS means a keyboard that was shown with SHOW_FORCED is not hidden by the
		// toggle.
		if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
			getInputMethodManager(activity).toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
