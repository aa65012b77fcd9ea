/*
 * Calls the teacher page's follow and then dismissMenu, so the menu closes once the follow action
 * has started.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

class TeacherFollowClickListener implements View.OnClickListener {
	final TeacherDetailActivity activity;

	TeacherFollowClickListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.follow();
		activity.dismissMenu();
	}
}
