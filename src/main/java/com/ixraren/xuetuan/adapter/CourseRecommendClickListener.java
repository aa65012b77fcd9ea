/*
 * Opens CoursePlaybackActivity for one recommended course and logs the tap.
 * CourseRecommendAdapter.getView builds each instance with the course and its tile position. The
 * adapter's context is used both to start the activity and to log the event.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixraren.xuetuan.activity.CoursePlaybackActivity;
import com.ixraren.xuetuan.bean.CourseDetail2.RecommendItem;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class CourseRecommendClickListener implements OnClickListener {
	
	final CourseRecommendAdapter adapter;
	private final RecommendItem course;
	private final int position;

	CourseRecommendClickListener(CourseRecommendAdapter adapter, RecommendItem course, int position) {
		this.adapter = adapter;
		this.course = course;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, CoursePlaybackActivity.class);
		intent.putExtra("course_id", course.id);
		intent.putExtra("source", 12);
		adapter.context.startActivity(intent);
		HashMap<String, String> param = new HashMap<String, String>();
		// The logged position is offset by three, e.g. the first tile, at position 0, logs 3.
		param.put("position", String.valueOf(position+3));
		AnalyticsEvents.logEventWithParams(adapter.context, "dian_jingpinke_recommend", param);
	}
	
}
