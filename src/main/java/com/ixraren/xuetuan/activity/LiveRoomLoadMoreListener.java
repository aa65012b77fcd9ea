/*
 * Handles pull gestures on the LiveRoomActivity playback list. Pulling down calls loadPlaybackNew
 * with the first course's startTime. Pulling up calls loadPlaybackOld with the last course's
 * startTime.
 */
package com.ixraren.xuetuan.activity;

import android.widget.ListView;


class LiveRoomLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
    final LiveRoomActivity activity;

    LiveRoomLoadMoreListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // When the list is empty, 0L is passed instead of reading index 0.
        long minStartTime = activity.playbackCourses.size() > 0 ? activity.playbackCourses.get(0).startTime : 0L;
        activity.loadPlaybackNew(minStartTime);
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // Reads the last element at index size() - 1. With no courses, it also passes 0L.
        long maxStartTime = activity.playbackCourses.size() > 0 ? activity.playbackCourses.get(activity.playbackCourses.size() - 1).startTime : 0L;
        activity.loadPlaybackOld(maxStartTime);
    }
}
