/*
 * Opens the user page of a reply's author through UserPageUtil, passing the author's type, id and
 * name.
 */
package com.ixraren.wenba.adapter;

import android.view.View;

import com.ixraren.wenba.model.Answer;
import com.ixraren.xuetuan.util.UserPageUtil;

class ReplyAuthorClickListener implements View.OnClickListener {
    final WenbaDetailAdapter owner;
    private final Answer     reply;

    ReplyAuthorClickListener(WenbaDetailAdapter owner, Answer reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // Authors with userType 0 get no page, so the avatar tap does nothing.
        if (reply.user.userType != 0) {
            UserPageUtil.openUserPage(owner.context, reply.user.userType, reply.user.id,
                    reply.user.name);
        }
    }
}
