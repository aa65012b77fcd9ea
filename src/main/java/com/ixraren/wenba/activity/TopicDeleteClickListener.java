/*
 * Handles the delete action on a topic detail screen: it closes the menu popup, then sends a
 * delete request to the topic endpoint with the topic id, passing the activity to the request
 * builder.
 */
package com.ixraren.wenba.activity;

import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.ToastUtil;

class TopicDeleteClickListener implements View.OnClickListener {

	final WenbaTopicDetailActivity topicActivity;

	TopicDeleteClickListener(WenbaTopicDetailActivity activity) {
		topicActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (topicActivity.menuPopup != null) {
			topicActivity.menuPopup.dismiss();
		}
		// Without a loaded topic whose delete flag is true, only a toast is shown and no request
		// is made.
		if (topicActivity.topic == null || !topicActivity.topic.delete) {
			ToastUtil.showToast(R.string.wenba_delete_mention);
			return;
		}
		RequestBuilder
				.create(3, ApiConfig.forumTopicUrl, 2, topicActivity)
				.setParseType(1)
				.send("id", topicActivity.topicId, "action",
						"delete");
	}
}
