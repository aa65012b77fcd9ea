/*
 * Dismisses the popup, then sends a RequestBuilder request created with 7,
 * ApiConfig.shoucangAddUrl, 2 and the activity. It carries shoucang_type forum_topic and topic_id,
 * the topic extra's topicId as text.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.parser.RequestBuilder;

class ForumTopicFavoriteClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.WenbaTopicExtra extra;

	ForumTopicFavoriteClickListener(BaseActivity activity, ChatRecord.WenbaTopicExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, chatActivity)
			.send("shoucang_type", "forum_topic", "topic_id", String.valueOf(extra.topicId));
	}
	
}
