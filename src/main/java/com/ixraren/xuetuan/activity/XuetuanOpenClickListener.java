/*
 * Dismisses the popup, then starts XuetuanDetailActivity with the card extra's channelId as the
 * channel_id extra.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class XuetuanOpenClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.XuetuanCardExtra extra;

	XuetuanOpenClickListener(BaseActivity activity, ChatRecord.XuetuanCardExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		Intent intent = new Intent(chatActivity, XuetuanDetailActivity.class);
		intent.putExtra("channel_id", extra.channelId);
		chatActivity.startActivity(intent);
	}
}
