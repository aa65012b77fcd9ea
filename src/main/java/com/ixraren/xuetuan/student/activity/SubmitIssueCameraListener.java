/*
 * Starts the camera intent with request code 10, distinct from the album's 14 and 16, then closes
 * the photo dialog when it is set.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class SubmitIssueCameraListener implements View.OnClickListener {

	final SubmitIssueActivity activity;

	SubmitIssueCameraListener(SubmitIssueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(
				IntentFactory.cameraIntent(), 10);
		if (activity.photoDialog != null) {
			activity.photoDialog.dismiss();
		}
	}

}
