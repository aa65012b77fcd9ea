/*
 * Popup click handler that dismisses the popup, then forwards the key and value stored at
 * construction unchanged to the activity's openPair.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class ChatRecordPairClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final String key;
	private final String value;

	ChatRecordPairClickListener(BaseActivity activity, String key, String value) {
		this.chatActivity = activity;
		this.key = key;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openPair(key, value);
	}
	
}
