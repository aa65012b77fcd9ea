/*
 * Sends a request to ApiConfig.shoucangAddUrl with sender_id as text, shoucang_type image, and the
 * stored url. Unlike the other listeners, it sends before closing the popup and dismisses
 * popupWindow directly, only when it is non-null.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class ImageFavoriteClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final int senderId;
	private final String url;

	ImageFavoriteClickListener(BaseActivity activity, int senderId, String url) {
		this.chatActivity = activity;
		this.senderId = senderId;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, chatActivity)
			.send("sender_id", String.valueOf(senderId), "shoucang_type", "image", "url",
				url);
		if (chatActivity.popupWindow != null) {
			chatActivity.popupWindow.dismiss();
		}
	}
}
