/*
 * Handles the replay dialog's retry click: resets the surface, marks it for redraw, reads the
 * course folder again through loadWhiteboard, then dismisses the stored errorDialog.
 */
package com.ixraren.basewhiteboard.playback;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    private final CoursePlaybackActivity2 activity;

    RetryClickListener(CoursePlaybackActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.whiteboardSurface.reset();
        this.activity.whiteboardSurface.setNeedRedraw(true);
        this.activity.loadWhiteboard();
        this.activity.errorDialog.dismiss();
    }
}
