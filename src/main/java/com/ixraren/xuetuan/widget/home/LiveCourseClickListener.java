/*
 * Handles a tap on either half of the home screen's live-course block. It logs a side-specific
 * analytics event and packs the channel's id, name, member count and, when present, its first
 * course's time and title into a bundle. It then starts LiveRoomActivity and logs a second
 * "dian_live" event with the channel id and name. It reaches the Android context through the
 * owning LiveCourseView, so that view's init must have run first.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.LiveRoomActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.course.CourseStatusItem;
import com.ixraren.xuetuan.bean.course.LiveChannel;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

class LiveCourseClickListener implements View.OnClickListener {
    final LiveCourseView owner;
    private final LiveChannel item;

    LiveCourseClickListener(LiveCourseView owner, LiveChannel item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
        // The default of 0 means a view that is neither live_left nor live_right still opens the
        // room with index 0, but logs no side event.
        int index = 0;
        if (view.getId() == R.id.live_left) {
            AnalyticsEvents.logEventWithParams(owner.context, "dian_home_shuatidang", params);
            index = 0;
        } else if (view.getId() == R.id.live_right) {
            AnalyticsEvents.logEventWithParams(owner.context, "dian_home_dajiangtang", params);
            index = 1;
        }
        bundle.putInt("index", index);
        bundle.putString("cid", item.channelId);
        bundle.putString("name", item.channelName);
        bundle.putInt("count", item.membersCount);
        // Only the first course is read. A null or empty list leaves the "time" and "course_name"
        // keys out of the bundle, so the receiving activity must cope with them missing.
        if (item.courses != null && item.courses.size() > 0) {
            CourseStatusItem course = item.courses.get(0);
            // A first course with status 2 also leaves the time and title out, even though the
            // channel fields above are always sent.
            if (course.status != 2) {
                bundle.putString("time", course.time);
                bundle.putString("course_name", course.title);
            }
        }
        Intent intent = new Intent(owner.context, LiveRoomActivity.class);
        intent.putExtras(bundle);
        owner.context.startActivity(intent);

        // A fresh map is built so the side event's params are not reused, and this event is logged
        // through the app-wide context after the activity start.
        HashMap<String, String> map = AnalyticsEvents.buildLoginParams();
        map.put("channel_id", item.channelId);
        map.put("channel_name", item.channelName);
        AnalyticsEvents.logEventWithParams(TupoApp.appContext, "dian_live", map);
    }
}
