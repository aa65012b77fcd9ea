/*
 * Runs the leave or delete action chosen in the contact screen's confirm dialog, then closes that
 * dialog. A channel page sends a quit request with channelId; otherwise TupoApp.userType 1 or 2
 * picks the delete endpoint, and the person ids are sent as "pids".
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

/*
 * 退出或删除联系人
 */
class ContactInviteClickListener implements View.OnClickListener{
	final TabHostContactActivity activity;

	ContactInviteClickListener(TabHostContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if (activity.isChannel) {
			// 退出
			RequestBuilder.create(2, ApiConfig.xuetuanQuitUrl, 2, activity)
			.send("channel_id", activity.channelId);
		} else {// 删除联系人
			// Any user type other than 1 or 2 sends no request, but the confirm dialog is still
			// dismissed below.
			switch (TupoApp.userType) {
			case 1:
				RequestBuilder.create(1, ApiConfig.deleteStudentContactUrl, 2, activity)
				.send("pids", String.valueOf(activity.personIds));
				break;
			case 2:
				RequestBuilder.create(1, ApiConfig.deleteTutorContactUrl, 2, activity)
				.send("pids", String.valueOf(activity.personIds));
				break;
			}
		}
		if (activity.confirmDialog != null)
			activity.confirmDialog.dismiss();
	}
}
