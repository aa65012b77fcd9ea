/*
 * Opens the topic detail screen when the reply's title row is tapped, after logging an analytics
 * event, passing the topic id and the adapter's source type as extras.
 */
package com.ixraren.wenba.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.wenba.activity.WenbaTopicDetailActivity;
import com.ixraren.wenba.model.Topic;
import com.ixraren.xuetuan.util.AnalyticsEvents;

class TopicClickListener implements View.OnClickListener {

    final WenbaReplyListAdapter adapter;

    /** topic item for this click listener */
    private final Topic topic;

    TopicClickListener(WenbaReplyListAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.logEvent(adapter.context, "dian_wenba_reply_title_version42");

        Intent intent = new Intent(adapter.context, WenbaTopicDetailActivity.class);
        // The id goes as a String extra, e.g. topic id 17 is sent as "17".
        intent.putExtra("id", String.valueOf(topic.id));
        intent.putExtra("stype", adapter.sourceType);
        // A jump handler given to the adapter takes over the launch; without one the adapter's
        // context starts the activity directly.
        if (adapter.jumpHandler != null) {
            adapter.jumpHandler.launch(intent);
        } else {
            adapter.context.startActivity(intent);
        }
    }
}
