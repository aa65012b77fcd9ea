/*
 * Sends the report request for the post: method reportspam and the post id go to the tribe post
 * endpoint with request code 26 and flag 1. Afterwards the confirmation dialog is closed if it
 * exists.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

/*
 * 举报帖子
 */
class TieziReportSpamClickListener implements View.OnClickListener{
	final TieziDetailActivity activity;

	TieziReportSpamClickListener(TieziDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 举报帖子
		RequestBuilder.create(26, ApiConfig.buluoPostUrl, 2, activity)
		.setFlag(1).send("id", activity.postId, "method", "reportspam");

		if (activity.dialog != null)
			activity.dialog.dismiss();
	}
}
