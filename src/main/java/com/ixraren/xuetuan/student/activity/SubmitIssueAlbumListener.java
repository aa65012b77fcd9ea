/*
 * Opens an image chooser for the issue form, then closes the photo dialog if one is set.
 */
package com.ixraren.xuetuan.student.activity;

import android.os.Build;
import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class SubmitIssueAlbumListener implements View.OnClickListener {

	final SubmitIssueActivity activity;

	SubmitIssueAlbumListener(SubmitIssueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// API 19 and above use the document-open intent with request code 16; older versions use
		// the pick intent with 14, so results are told apart by code.
		if (Build.VERSION.SDK_INT >= 19) {
			activity.startActivityForResult(
					IntentFactory.openImageDocumentIntent(),
					16);
		} else {
			activity.startActivityForResult(
					IntentFactory.pickImageIntent(),
					14); 
		}
		if (activity.photoDialog != null) {
			activity.photoDialog.dismiss();
		}
	}

}
