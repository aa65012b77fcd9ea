/*
 * Click handler owned by an ImageGridAdapter that starts the camera intent from IntentFactory for
 * a result with request code 10, then closes the photo-source dialog.
 */
package com.ixraren.wenba.adapter;

import android.app.Activity;
import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class CameraClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;

    CameraClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((Activity) adapter.context).startActivityForResult(IntentFactory.cameraIntent(), 10);
        
        // Null until a source dialog has been shown.
        if (adapter.dialog != null)
            adapter.dialog.dismiss();
    }
}
