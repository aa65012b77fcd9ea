package com.ixraren.wenba.view.tab;

import android.view.View;

import com.ixraren.wenba.model.FeedItem;
import com.ixraren.xuetuan.util.UserPageUtil;

class AvatarClickListener implements View.OnClickListener {
    final TopicItemView parent;

    AvatarClickListener(TopicItemView parent, FeedItem topic) {
        this.parent = parent;
        this.topic = topic;
    }

    final private FeedItem topic;

    @Override
    public void onClick(View v) {
        // A user id of 0 makes the tap do nothing, so no user page opens without an id.
        if(topic.user.userId!=0){
        UserPageUtil.openUserPage(parent.context, topic.user.userId,topic.user.accountId,topic.user.name);
        }
    }

}
