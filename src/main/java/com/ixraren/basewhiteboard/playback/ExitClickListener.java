/*
 * Click listener for the back-press dialog: a click discards the course through the activity's
 * discardCourse, which resets recording, deletes data and finishes.
 */
package com.ixraren.basewhiteboard.playback;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final BaseRecordActivity activity;

    ExitClickListener(BaseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.discardCourse();
    }
}
