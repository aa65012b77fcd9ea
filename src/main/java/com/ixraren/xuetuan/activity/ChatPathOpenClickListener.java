/*
 * Popup click handler that dismisses the activity's popup first, then passes the stored path to
 * the activity's openPath.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class ChatPathOpenClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final String path;

	ChatPathOpenClickListener(BaseActivity activity, String path) {
		this.chatActivity = activity;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openPath(path);
	}
}
