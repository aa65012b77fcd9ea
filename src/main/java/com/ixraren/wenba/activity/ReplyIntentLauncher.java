/*
 * Launches intents for the reply detail activity with startActivityForResult and request code 24,
 * so the result returns to that activity under that code.
 */
package com.ixraren.wenba.activity;

import android.content.Intent;

import com.ixraren.xuetuan.listener.IntentCallback;

class ReplyIntentLauncher implements IntentCallback {

	final WenbaReplyDetailActivity activity;

	ReplyIntentLauncher(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void launch(Intent intent) {
		activity.startActivityForResult(intent, 24);
	}

}
