/*
 * Sends a request to ApiConfig.xuetuanJoinUrl carrying the activity's channelId as "channel_id",
 * then closes the join dialog.
 */
package com.ixraren.xuetuan.student.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

class ChargeChannelClickListener implements View.OnClickListener {

	final ChargeActivity activity;

	ChargeChannelClickListener(ChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestBuilder.create(10, ApiConfig.xuetuanJoinUrl,
				2, activity)
				.send("channel_id", activity.channelId);
		// The dialog closes only after the request is sent; a null joinDialog just skips the
		// dismissal.
		if (activity.joinDialog != null) {
			activity.joinDialog.dismiss();
		}
	}

}
