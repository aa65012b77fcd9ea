/*
 * Opens the camera from the teacher page and then closes the chooser dialog.
 */
package com.ixraren.xuetuan.activity;

import android.os.Build;
import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class TeacherCameraClickListener implements View.OnClickListener{
	final TeacherDetailActivity activity;

	TeacherCameraClickListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 按系统版本选择Intent
		if (Build.VERSION.SDK_INT >= 19) {
			activity.startActivityForResult(IntentFactory.cameraIntent(), 16);
		} else {
			activity.startActivityForResult(IntentFactory.cameraIntent(), 14);
		}
		if (activity.dialog != null)
			activity.dialog.dismiss();
	}
}
