/*
 * Popup click handler that first dismisses the activity's popup, then asks the activity to open
 * the path stored at construction.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class ChatFileOpenClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final String path;

	ChatFileOpenClickListener(BaseActivity activity, String path) {
		this.chatActivity = activity;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openPath(path);
	}
}
