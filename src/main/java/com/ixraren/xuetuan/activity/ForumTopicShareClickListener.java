/*
 * Dismisses the popup, then opens the chooser with code 9 and the topic extra's photo, summary,
 * forumName, topicId as text, and title.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

class ForumTopicShareClickListener implements View.OnClickListener {

	final BaseActivity chatActivity;
	private final ChatRecord.WenbaTopicExtra extra;

	ForumTopicShareClickListener(BaseActivity activity, ChatRecord.WenbaTopicExtra extra) {
		this.chatActivity = activity;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		chatActivity.dismissPopup();
		chatActivity.openChooser(9, new String[] { extra.photo, extra.summary, extra.forumName,
			String.valueOf(extra.topicId), extra.title });
	}
	
}
