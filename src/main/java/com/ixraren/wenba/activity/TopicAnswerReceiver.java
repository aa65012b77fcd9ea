/*
 * Listens for "answer.publish" broadcasts and reloads the topic detail activity when the
 * broadcast's "id" extra names the topic it shows.
 */
package com.ixraren.wenba.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TopicAnswerReceiver extends BroadcastReceiver {

	final WenbaTopicDetailActivity topicActivity;

	TopicAnswerReceiver(WenbaTopicDetailActivity activity) {
		topicActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		switch (action) {
		case "answer.publish":
			String topicId = intent.getStringExtra("id");
			// Calling equals on the activity's id means a missing extra simply compares unequal
			// and triggers no reload.
			if (topicActivity.topicId.equals(topicId)) {
				topicActivity.loadData(0, 0, true);
			}
			break;
		}
	}
}
