/*
 * Click handler on the reply author row that logs an analytics event and opens that user's page,
 * doing nothing for users whose type is 0.
 */
package com.ixraren.wenba.adapter;

import android.view.View;

import com.ixraren.wenba.model.User;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.UserPageUtil;

class ReplyPhotoClickListener implements View.OnClickListener {

    final WenbaReplyListAdapter adapter;

    private final User item;

    ReplyPhotoClickListener(WenbaReplyListAdapter adapter, User item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Both the event and the navigation are skipped when userType is 0.
        if (item.userType != 0) {
            AnalyticsEvents.logEvent(adapter.context, "dian_wenba_reply_photo_version42");
            UserPageUtil.openUserPage(adapter.context, item.userType, item.id, item.name);
        }
    }
}
