/*
 * Opens the live room for one live channel when either live-course tile is tapped. It passes the
 * channel's id, name, member count and the tile index in a Bundle. It logs an analytics event for
 * the tapped side before launching and a channel event after.
 */
package com.ixraren.xuetuan.home2;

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

class CourseClickListener2 implements View.OnClickListener {
    final RecommendAdapter owner;
    private final LiveChannel course;

    CourseClickListener2(RecommendAdapter owner, LiveChannel course) {
        this.owner = owner;
        this.course = course;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
        // Tile 0 is the left tile and tile 1 the right one. A view with neither id keeps index 0
        // and logs no side event.
        int courseIndex = 0;
        if (view.getId() == R.id.live_course_left) {
            AnalyticsEvents.logEventWithParams(owner.context,
                    "dian_home_shuatidang", params);
            courseIndex = 0;
        } else if (view.getId() == R.id.live_course_right) {
            AnalyticsEvents.logEventWithParams(owner.context,
                    "dian_home_dajiangtang", params);
            courseIndex = 1;
        }

        bundle.putInt("index", courseIndex);
        bundle.putString("cid", course.channelId);
        bundle.putString("name", course.channelName);
        bundle.putInt("count", course.membersCount);
        // Only the first course is examined. Its time and title are sent only when its status is
        // not 2, so the live room gets no "time" or "course_name" extras otherwise.
        if (course.courses != null && course.courses.size() > 0) {
            CourseStatusItem li = course.courses.get(0);
            if (li.status != 2) {
                bundle.putString("time", li.time);
                bundle.putString("course_name", li.title);
            }
        }

        Intent intent = new Intent(owner.context, LiveRoomActivity.class);
        intent.putExtras(bundle);
        owner.context.startActivity(intent);

        // A second parameter map is used because the first was already passed to the side event.
        HashMap<String, String> map2 = AnalyticsEvents.buildLoginParams();
        map2.put("channel_id", course.channelId);
        map2.put("channel_name", course.channelName);
        AnalyticsEvents.logEventWithParams(TupoApp.appContext, "dian_live", map2);
    }

}
