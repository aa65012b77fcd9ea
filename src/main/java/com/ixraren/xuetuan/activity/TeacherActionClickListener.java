/*
 * Runs the teacher page's doAction on a tap, then dismisses the page's dialog when one exists.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

/*
 * 点击动作
 */
class TeacherActionClickListener implements View.OnClickListener{
	final TeacherDetailActivity activity;

	TeacherActionClickListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.doAction();
		if (activity.dialog != null)
			activity.dialog.dismiss();
	}
}
