/*
 * Dismisses the popup, then builds a request with RequestBuilder.create using 7,
 * ApiConfig.shoucangAddUrl, 2 and the activity. It sends course_id with the course id as text and
 * shoucang_type with course.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.parser.RequestBuilder;

class CourseFavoriteClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.ShareCourseExtra extra;

	CourseFavoriteClickListener(BaseActivity activity, ChatRecord.ShareCourseExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, chatActivity)
			.send("course_id", String.valueOf(extra.courseId),
				"shoucang_type", "course");
	}
	
}
