/*
 * Finishes the playback activity with its result (elapsed seconds and end flag) when the replay
 * dialog is cancelled.
 */
package com.ixraren.basewhiteboard.playback;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    private final CoursePlaybackActivity2 activity;

    CancelListener(CoursePlaybackActivity2 activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.finishWithResult();
    }
}
