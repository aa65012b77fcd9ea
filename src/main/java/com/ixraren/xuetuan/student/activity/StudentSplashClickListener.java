/*
 * A click calls enterApp on the splash activity; the clicked view itself is not used.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;

class StudentSplashClickListener implements View.OnClickListener {

	final StudentSplashActivity activity;

	StudentSplashClickListener(StudentSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.enterApp();
	}

}
