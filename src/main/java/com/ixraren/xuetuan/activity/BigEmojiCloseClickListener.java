/*
 * Click handler that closes the ChatShowBigEmojiActivity it was built with by calling its close
 * method.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class BigEmojiCloseClickListener implements View.OnClickListener {
	final ChatShowBigEmojiActivity emojiActivity;

	BigEmojiCloseClickListener(ChatShowBigEmojiActivity activity) {
		this.emojiActivity = activity;
	}

	@Override
	public void onClick(View v) {
		emojiActivity.close();
	}
}
