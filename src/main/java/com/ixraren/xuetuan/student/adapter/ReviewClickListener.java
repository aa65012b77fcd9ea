/*
 * Handles taps on the action button of a status-2 lesson the user can play. The tap is logged with
 * the row position before anything else. A logged-in user then has the adapter open the lesson by
 * course id, passing whether it was already played. Anyone else is sent to the login screen with a
 * source label.
 */
package com.ixraren.xuetuan.student.adapter;

import android.view.View;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

import java.util.HashMap;

class ReviewClickListener implements View.OnClickListener {
    final TimetableAdapter owner;
    private final int position;
    private final LessonItem lesson;

    ReviewClickListener(TimetableAdapter timetableAdapter, int i, LessonItem lessonitem) {
        owner = timetableAdapter;
        position = i;
        lesson = lessonitem;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("position", position + "");
        AnalyticsEvents.logEventWithParams(owner.baseContext, "dian_kebiao_fuxi", hashmap);
        if (TupoApp.account.isLoggedIn()) {
            owner.openLesson(lesson.courseId, lesson.played);
        } else {
            owner.baseContext.startActivity(IntentFactory
                    .createLoginIntent(owner.baseContext, "学团－课表－复习"));
        }
    }
}
