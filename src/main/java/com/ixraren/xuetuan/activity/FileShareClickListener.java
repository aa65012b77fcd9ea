/*
 * Dismisses the popup and opens the chooser with code 8. The stored text goes in the fourth slot
 * of a four-slot array, and the other slots are null.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class FileShareClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final String text;

	FileShareClickListener(BaseActivity activity, String text) {
		this.chatActivity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openChooser(8, new String[] { null, null, null, text });
	}
}
