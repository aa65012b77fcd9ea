/*
 * Dismisses the popup, then opens the activity's chooser with code 7 and four strings in order:
 * photo, a summary, education, and userId as text.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class ChatRecordGroupShareClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.NameCardExtra extra;

	ChatRecordGroupShareClickListener(BaseActivity activity, ChatRecord.NameCardExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		// Builds the summary as name, " | ", school; for example name A and school B give "A | B",
		// and a null name gives "null | B".
		String summary = new StringBuilder(String.valueOf(extra.name)).append(" | ").append(extra.school).toString();
		chatActivity.openChooser(7, new String[] { extra.photo, summary,
			extra.education, extra.userId + "" });
	}
}
