/*
 * Dismisses the popup, then sends a RequestBuilder request created with 7,
 * ApiConfig.shoucangAddUrl, 2 and the activity. It carries shoucang_type forum_answer and
 * answer_id, the reply extra's answerId as text.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.parser.RequestBuilder;

class ForumAnswerFavoriteClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.WenbaReplyExtra extra;

	ForumAnswerFavoriteClickListener(BaseActivity activity, ChatRecord.WenbaReplyExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, chatActivity)
			.send("shoucang_type", "forum_answer", "answer_id", String.valueOf(extra.answerId));
	}
	
}
