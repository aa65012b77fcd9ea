/*
 * Shares a tribe post to a private chat by its id. A tap sends share_type tribe_post, post_id and
 * the activity's cid with request code 4, and the request goes out before the dialog is dismissed.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

/*
 * 分享帖子到私信
 */
class ShareTribePostClickListener implements View.OnClickListener{

	final TabHostContactActivity activity;

	private final String postId;
	ShareTribePostClickListener(TabHostContactActivity activity, String postId) {
		this.activity = activity;
		this.postId = postId;
	}

	@Override
	public void onClick(View v) {
		// 分享到私信,分享帖子
		RequestBuilder.create(4, ApiConfig.shareUrl, 2, activity)
		.send("share_type", "tribe_post", "post_id", postId, "cid", activity.cid);
		if (activity.dialog != null)
			activity.dialog.dismiss();
	}
}
