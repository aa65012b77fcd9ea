/*
 * Handles taps on the forum tag row of a topic. It logs an analytics event, then opens the intent
 * IntentFactory builds from the tag's id and the owner's stype.
 */
package com.ixraren.wenba.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.wenba.model.Forum;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;

class TagClickListener implements View.OnClickListener {
    final WenbaDetailAdapter owner;
    private final Forum      tag;

    TagClickListener(WenbaDetailAdapter owner, Forum tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // Logged on every tap, before navigation.
        AnalyticsEvents.logEvent(owner.context, "dian_wenba_topic_top_version42");
        
        Intent intent = IntentFactory.forumIntent(owner.context, tag.id, owner.stype);
        
        owner.context.startActivity(intent);
    }
}
