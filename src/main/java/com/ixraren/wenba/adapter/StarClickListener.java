/*
 * Forwards a tap on the star row to the hosting WenbaReplyDetailActivity's toggleTopStar after
 * logging an analytics event.
 */
package com.ixraren.wenba.adapter;

import android.view.View;

import com.ixraren.wenba.activity.WenbaReplyDetailActivity;
import com.ixraren.xuetuan.util.AnalyticsEvents;

class StarClickListener implements View.OnClickListener {

    final WenbaReplyListAdapter adapter;

    StarClickListener(WenbaReplyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // In any other context the tap does nothing, not even the analytics event.
        if (adapter.context instanceof WenbaReplyDetailActivity) {
            AnalyticsEvents.logEvent(adapter.context, "dian_wenba_reply_top_star_version42");
            ((WenbaReplyDetailActivity) adapter.context).toggleTopStar();
        }
    }
}
