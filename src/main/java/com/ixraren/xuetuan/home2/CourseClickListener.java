/*
 * Handles a tap on a course row built by XuetuanAdapter. It first logs an analytics event tagged
 * with the row position, then opens CoursePlaybackActivity for that course, using the adapter's
 * context for both.
 */
package com.ixraren.xuetuan.home2;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.CoursePlaybackActivity;
import com.ixraren.xuetuan.bean.course.Course;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class CourseClickListener implements View.OnClickListener {

    final XuetuanAdapter adapter;
    private final int position;
    private final Course courseBean;

    CourseClickListener(XuetuanAdapter adapter, int position, Course course) {
        this.adapter  = adapter;
        this.position = position;
        this.courseBean = course;
    }

    @Override
    public void onClick(View v) {
        // Starts from the shared login parameters and adds the row position as a decimal string,
        // e.g. "4".
        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
        params.put("position", String.valueOf(position));
        AnalyticsEvents.logEventWithParams(adapter.context, "dian_home_item_quality_course", params);

        Intent intent = new Intent(adapter.context, CoursePlaybackActivity.class);
        intent.putExtra("source", 12);
        intent.putExtra("course_id", courseBean.courseId);
        adapter.context.startActivity(intent);
    }
}
