/*
 * Dismisses the popup, then opens the chooser with code 4 and the course extra's photo, title,
 * timeStr, and courseId converted to text.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class ChatRecordShareClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.ShareCourseExtra extra;

	ChatRecordShareClickListener(BaseActivity activity, ChatRecord.ShareCourseExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openChooser(4, new String[] { extra.photo, extra.title, extra.timeStr,
			String.valueOf(extra.courseId) });
	}
	
}
