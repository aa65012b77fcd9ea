package com.ixraren.xuetuan.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "mobile.psw.changed": the account page reloads its mobile and password state on its next resume. */
class MobileChangedReceiver extends BroadcastReceiver {

	final AccountSettingActivity activity;

	MobileChangedReceiver(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.needsRefresh = true;
	}

}
