/*
 * Handles the delete action on a reply detail screen: it closes the activity's menu popup, then
 * sends a delete request to the answer endpoint with the reply id, passing the activity to the
 * request builder.
 */
package com.ixraren.wenba.activity;

import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

class ReplyDeleteClickListener implements View.OnClickListener {

	final WenbaReplyDetailActivity activity;

	ReplyDeleteClickListener(WenbaReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.menuPopup != null) {
			activity.menuPopup.dismiss();
		}
		// A detail not yet loaded, or one whose flag parsed from the "delete" key is false, gets a
		// toast and no request.
		if (activity.replyDetail == null || !activity.replyDetail.deleted) {
			ToastUtil.showToast(R.string.wenba_delete_mention);
			return;
		}
		RequestBuilder
				.create(4, ApiConfig.forumAnswerUrl, 2, activity)
				.setParseType(1)
				.send("id", activity.replyId, "action",
						"delete");
	}
}
