/*
 * Dismisses the popup, then opens the chooser with code 5. The array holds leaderPhoto, then a
 * null second slot, then description, channelName and channelId.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class ChatRecordNoticeShareClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.XuetuanCardExtra extra;

	ChatRecordNoticeShareClickListener(BaseActivity activity, ChatRecord.XuetuanCardExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openChooser(5, new String[] { extra.leaderPhoto, null,
			extra.description, extra.channelName, extra.channelId });
	}
	
}
