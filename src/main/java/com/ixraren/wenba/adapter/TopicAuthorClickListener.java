/*
 * Opens the topic author's user page through UserPageUtil when the avatar is tapped. Authors with
 * userType 0 get no page, so the tap does nothing.
 */
package com.ixraren.wenba.adapter;

import android.view.View;

import com.ixraren.wenba.model.User;
import com.ixraren.xuetuan.util.UserPageUtil;

class TopicAuthorClickListener implements View.OnClickListener {
    final WenbaDetailAdapter owner;
    private final User       author;

    TopicAuthorClickListener(WenbaDetailAdapter owner, User author) {
        this.owner = owner;
        this.author = author;
    }

    @Override
    public void onClick(View v) {
        if (author.userType != 0) {
            UserPageUtil.openUserPage(owner.context, author.userType, author.id, author.name);
        }
    }
}
