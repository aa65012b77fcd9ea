/*
 * Dismisses the popup, then starts CoursePlaybackActivity. The course id is converted to a String
 * before it is put in the course_id extra, so the receiver must read it as a String.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class CoursePlaybackOpenClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.ShareCourseExtra extra;

	CoursePlaybackOpenClickListener(BaseActivity activity, ChatRecord.ShareCourseExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		Intent intent = new Intent(chatActivity, CoursePlaybackActivity.class);
		intent.putExtra("course_id", String.valueOf(extra.courseId));
		chatActivity.startActivity(intent);
	}
}
