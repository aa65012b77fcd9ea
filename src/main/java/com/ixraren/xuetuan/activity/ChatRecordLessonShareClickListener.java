/*
 * Dismisses the popup, then opens the chooser with code 10 and the reply extra's photo, summary,
 * forumName, answerId converted to text, and title, in that order.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class ChatRecordLessonShareClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.WenbaReplyExtra extra;

	ChatRecordLessonShareClickListener(BaseActivity activity, ChatRecord.WenbaReplyExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openChooser(10, new String[] { extra.photo, extra.summary,
			extra.forumName, String.valueOf(extra.answerId), extra.title });
	}
	
}
