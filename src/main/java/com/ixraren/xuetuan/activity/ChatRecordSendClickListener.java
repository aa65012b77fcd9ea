/*
 * Dismisses the popup, then opens the chooser with code 2 and the post extra's tribeIcon, summary,
 * tribeName, postId and title, in that order.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class ChatRecordSendClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.TribeTieziExtra extra;

	ChatRecordSendClickListener(BaseActivity activity, ChatRecord.TribeTieziExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openChooser(2, new String[] { extra.tribeIcon, extra.summary, extra.tribeName,
			extra.postId, extra.title });
	}
}
