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
        // A user type of 0 makes the tap do nothing, as in the other avatar listeners.
        if(topic.user.userType!=0){
        UserPageUtil.openUserPage(parent.context, topic.user.userType, topic.user.id, topic.user.name);
        }
    }

}
