/*
 * Restores getCodeButton's label and makes it clickable again, reaching the activity through the
 * countdown thread's outer reference.
 */
package com.ixraren.xuetuan.student.activity;

class SendCodeResetTask implements Runnable {

	final BindMobileVerifyMobileActivity.CountdownThread activity;

	SendCodeResetTask(BindMobileVerifyMobileActivity.CountdownThread activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.outer.getCodeButton.setText("发送验证码");
		activity.outer.getCodeButton.setClickable(true);
	}

}
