/*
 * Click handler for a reply avatar that opens the replying user's page with the adapter's context,
 * unless the user's type is 0.
 */
package com.ixraren.wenba.adapter;

import android.view.View;

import com.ixraren.wenba.model.ReplyItem;
import com.ixraren.xuetuan.util.UserPageUtil;

class AnswerPhotoClickListener implements View.OnClickListener {

    final WenbaReplyListAdapter adapter;

    private final ReplyItem item;

    AnswerPhotoClickListener(WenbaReplyListAdapter adapter, ReplyItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // bindComment only attaches this listener when item.user is non-null, which this
        // dereference relies on.
        if (item.user.userType != 0) {
            UserPageUtil.openUserPage(adapter.context, item.user.userType, item.user.id,
                    item.user.name);
        }
    }
}
