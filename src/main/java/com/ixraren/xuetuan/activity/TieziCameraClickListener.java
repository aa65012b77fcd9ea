/*
 * Launches the camera from the post page and then dismisses the dialog.
 */
package com.ixraren.xuetuan.activity;

import android.os.Build;
import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class TieziCameraClickListener implements View.OnClickListener{
	final TieziDetailActivity activity;

	TieziCameraClickListener(TieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// API 19 and newer use request code 16 and older versions use 14. Both start the same
		// camera intent.
		if (Build.VERSION.SDK_INT >= 19) {
			activity.startActivityForResult(IntentFactory.cameraIntent(), 16);
		} else {
			activity.startActivityForResult(IntentFactory.cameraIntent(), 14);
		}
		if (activity.dialog != null)
			activity.dialog.dismiss();
	}
}
