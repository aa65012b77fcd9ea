/*
 * Broadcast receiver for the playback screen that acts only while a record is loaded and that
 * screen is the top activity. A broadcast whose course_id equals the key built from the current
 * record ends the loading state.
 */
package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.app.AppUtils;

class CoursePlaybackReceiver extends BroadcastReceiver {
  CoursePlaybackReceiver(CoursePlaybackActivity activity) {
    this.activity = activity;
  }

  final CoursePlaybackActivity activity;

  public void onReceive(Context context, Intent intent) {

    if (activity.currentRecord == null ||
            !AppUtils.getInstance().isTopActivity(CoursePlaybackActivity.class.getName()))
      return;

    if (activity.buildPlaybackKey(activity.currentRecord).equals(
        intent.getStringExtra("course_id")))
    {
      activity.dismissLoading();
      // Only the whiteboard download success action goes on to load the files from the whiteboard
      // surface's source directory; any other matching action just dismisses loading.
      if ("action_download_anim_whiteboar_successed".equals(intent.getAction()))
        activity.loadWhiteboardFile(activity.whiteboardSurface.getSourceDataDir());
    }
  }
}
