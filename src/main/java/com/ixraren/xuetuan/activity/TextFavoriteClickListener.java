/*
 * Dismisses the popup, then sends a request created with 7, ApiConfig.shoucangAddUrl, 2 and the
 * activity. It carries sender_id as text, shoucang_type text, and the stored text under the key
 * text.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class TextFavoriteClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final int senderId;
	private final String text;

	TextFavoriteClickListener(BaseActivity activity, int senderId, String text) {
		this.chatActivity = activity;
		this.senderId = senderId;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, chatActivity)
			.send("sender_id", String.valueOf(senderId), "shoucang_type", "text", "text", text);
	}
}
