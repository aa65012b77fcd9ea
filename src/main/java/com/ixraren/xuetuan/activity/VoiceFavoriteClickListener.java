/*
 * Dismisses the popup, then sends a request created with 7, ApiConfig.shoucangAddUrl, 2 and the
 * activity. It carries sender_id and audio_length converted to text, shoucang_type voice, and the
 * stored url.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class VoiceFavoriteClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final int senderId;
	private final String url;
	private final int audioLength;

	VoiceFavoriteClickListener(BaseActivity activity, int senderId, String url, int audioLength) {
		this.chatActivity = activity;
		this.senderId = senderId;
		this.url = url;
		this.audioLength = audioLength;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, chatActivity)
			.send("sender_id", String.valueOf(senderId),
				"shoucang_type", "voice",
				"url", url,
				"audio_length", String.valueOf(audioLength));
	}
}
