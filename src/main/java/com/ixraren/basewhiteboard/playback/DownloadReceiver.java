/*
 * Receives the download result broadcasts registered by CoursePlaybackActivity2; when the
 * broadcast's course id matches the activity's, it closes the loading dialog and, on success only,
 * reloads the course folder through loadWhiteboard.
 */
package com.ixraren.basewhiteboard.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {

    private final CoursePlaybackActivity2 activity;

    DownloadReceiver(CoursePlaybackActivity2 activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String courseId = intent.getStringExtra("course_id");
        if (this.activity.getCourseId().equals(courseId)) {
            this.activity.dismissLoadingDialog();
            String action = intent.getAction();
            if ("action_download_anim_whiteboar_successed".equals(action)) {
                this.activity.loadWhiteboard();
            }
        }

    }
}
