/*
 * A PostTieziActivity menu action that launches the camera intent built by IntentFactory with
 * request code 10, then closes the activity's popup.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class AlbumPickClickListener implements View.OnClickListener {
    final PostTieziActivity activity;

    AlbumPickClickListener(PostTieziActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = IntentFactory.cameraIntent();
        // The result comes back to PostTieziActivity's onActivityResult under request code 10.
        activity.startActivityForResult(intent, 10);
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
