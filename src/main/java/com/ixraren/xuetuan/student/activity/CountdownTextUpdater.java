/*
 * Sets getCodeButton's text to the remaining seconds, so 45 shows "45s后重新获取"; clickability is left
 * unchanged.
 */
package com.ixraren.xuetuan.student.activity;

class CountdownTextUpdater implements Runnable {

	final BindMobileVerifyMobileActivity activity;
	
	private final int seconds;

	CountdownTextUpdater(BindMobileVerifyMobileActivity activity,
			int seconds) {
		this.activity = activity;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		activity.getCodeButton.setText(seconds + "s后重新获取");
	}

}
