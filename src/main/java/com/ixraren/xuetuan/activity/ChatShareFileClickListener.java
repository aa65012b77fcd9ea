/*
 * Dismisses the popup and opens the chooser with code 3 and a four-slot array. The first three
 * slots are null and the last holds the stored text.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class ChatShareFileClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final String text;

	ChatShareFileClickListener(BaseActivity activity, String text) {
		this.chatActivity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openChooser(3, new String[] { null, null, null, text });
	}
}
