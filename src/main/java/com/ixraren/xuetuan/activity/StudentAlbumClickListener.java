/*
 * Launches the camera intent with request code 10 from StudentDetailActivity and closes its menu
 * popup.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class StudentAlbumClickListener implements View.OnClickListener {
    final StudentDetailActivity activity;

    StudentAlbumClickListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = IntentFactory.cameraIntent();
        // The capture result returns to StudentDetailActivity under request code 10.
        activity.startActivityForResult(intent, 10);
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
        }
    }
}
