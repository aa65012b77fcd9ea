/*
 * Click handler that closes the ChatShowBigTextActivity it was built with by calling its close
 * method.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class BigTextCloseClickListener implements View.OnClickListener {

	final ChatShowBigTextActivity textActivity;

	BigTextCloseClickListener(ChatShowBigTextActivity activity) {
		this.textActivity = activity;
	}

	@Override
	public void onClick(View v) {
		textActivity.close();
	}
}
