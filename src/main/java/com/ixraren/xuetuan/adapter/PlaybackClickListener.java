/*
 * Handles a tap on a playback course row. It logs an analytics event with the login parameters
 * plus the row position, then opens CoursePlaybackActivity for the row's course.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.CoursePlaybackActivity;
import com.ixraren.xuetuan.bean.course.Course;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class PlaybackClickListener implements View.OnClickListener {
	final PlaybackCourseAdapter adapter;
	private final int position;
	private final Course course;

	PlaybackClickListener(PlaybackCourseAdapter adapter, int position, Course course) {
		this.adapter = adapter;
		this.position = position;
		this.course = course;
	}

	public void onClick(View v) {
		
		HashMap<String,String> params = AnalyticsEvents.buildLoginParams();
		// The position is added to the login parameters as a string, so the event records which
		// row was tapped.
		params.put("position", String.valueOf(position));
		AnalyticsEvents.logEventWithParams(adapter.context, "dian_liveroom_huigu_item", params);
		
		// The adapter's context starts the activity. source and course_id are the extras the
		// playback screen receives.
		Intent intent = new Intent(adapter.context, CoursePlaybackActivity.class);
		intent.putExtra("source", 11);
		intent.putExtra("course_id", course.courseId);
		adapter.context.startActivity(intent);
	}
}
