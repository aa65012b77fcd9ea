/*
 * Popup click handler that dismisses the popup and then hands the name-card extra given at
 * construction to the activity's openNameCard.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class ChatRecordActionClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.NameCardExtra extra;

	ChatRecordActionClickListener(BaseActivity activity, ChatRecord.NameCardExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openNameCard(extra);
	}
	
}
