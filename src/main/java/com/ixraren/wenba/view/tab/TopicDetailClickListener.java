/*
 * Opens the topic detail screen. It passes the topic id as a string and the item view's source
 * type. If the item view has an IntentCallback, that callback launches the intent; otherwise the
 * view's context starts the activity.
 */
package com.ixraren.wenba.view.tab;

import android.content.Intent;
import android.view.View;

import com.ixraren.wenba.activity.WenbaTopicDetailActivity;
import com.ixraren.wenba.model.FeedItem;

class TopicDetailClickListener implements View.OnClickListener {

    final private FeedItem topic;

    TopicDetailClickListener(TopicItemView parent, FeedItem topic) {
        this.parent = parent;
        this.topic = topic;
    }

    final TopicItemView parent;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.context, WenbaTopicDetailActivity.class);
        intent.putExtra("id", String.valueOf(topic.topic.id));
        intent.putExtra("stype", parent.sourceType);
		if (parent.activityStartListener != null) {
			parent.activityStartListener.launch(intent);
		}else{
			parent.context.startActivity(intent);
		}
    }
}
