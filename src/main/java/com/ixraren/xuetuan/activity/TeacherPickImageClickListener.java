/*
 * Starts the image picker from the teacher page with request code 10, so the chosen image comes
 * back under that code. It then closes the dialog if one is open.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class TeacherPickImageClickListener implements View.OnClickListener{
	final TeacherDetailActivity activity;

	TeacherPickImageClickListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(IntentFactory.pickImageIntent(), 10);
		if (activity.dialog != null)
			activity.dialog.dismiss();
	}
}
