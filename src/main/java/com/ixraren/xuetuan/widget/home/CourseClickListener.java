/*
 * Handles a tap on a home course item: it logs dian_home_item_quality_course with the item's
 * position, then opens CoursePlaybackActivity for the course with source 12.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.CoursePlaybackActivity;
import com.ixraren.xuetuan.bean.course.Course;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class CourseClickListener implements View.OnClickListener {
    final CourseItemView view;
    private final int position;
    private final Course course;

    /**
     * The position is fixed when the listener is built, so it reflects the item's position at bind
     * time.
     */
    CourseClickListener(CourseItemView view, int position, Course course) {
        this.view = view;
        this.position = position;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
        params.put("position", String.valueOf(position));
        AnalyticsEvents.logEventWithParams(view.context, "dian_home_item_quality_course", params);
        Intent intent = new Intent(view.context, CoursePlaybackActivity.class);
        intent.putExtra("source", 12);
        intent.putExtra("course_id", course.courseId);
        view.context.startActivity(intent);
    }
}
