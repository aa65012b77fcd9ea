package com.ixraren.xuetuan.activity;

import android.widget.ListView;

import com.ixraren.xuetuan.bean.course.Course;

class LiveRoomLoadMoreListener implements com.handmark.pulltorefresh.library.f.f_2<ListView> {
    final LiveRoomActivity activity;

    LiveRoomLoadMoreListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.f<ListView> refreshView) {
        // Uses the first course's start time as the bound. An empty list sends 0.
        long minStartTime = activity.courseList.size() > 0 ? ((Course) activity.courseList.get(0)).startTime : 0L;
        activity.loadPrevious(minStartTime);
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.f<ListView> refreshView) {
        // Uses the last course's start time as the bound, and also sends 0 when the list is empty.
        long maxStartTime = activity.courseList.size() > 0 ? ((Course) activity.courseList.get(activity.courseList.size() - 1)).startTime : 0L;
        activity.loadNext(maxStartTime);
    }
}
