/*
 * Dismisses the popup, then sends a request created with 7, ApiConfig.shoucangAddUrl, 2 and the
 * activity. It carries post_id, the extra's postId passed as is, and shoucang_type tribe_post.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.parser.RequestBuilder;

class TribePostFavoriteClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.TribeTieziExtra extra;

	TribePostFavoriteClickListener(BaseActivity activity, ChatRecord.TribeTieziExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, chatActivity)
			.send("post_id", extra.postId, "shoucang_type", "tribe_post");
	}
}
