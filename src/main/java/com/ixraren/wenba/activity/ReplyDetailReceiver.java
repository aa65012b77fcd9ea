package com.ixraren.wenba.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads only when the answer was published to this screen's topic (the extra "id" is the topic
 * id). equals returns false when the extra is missing.
 */
class ReplyDetailReceiver extends BroadcastReceiver {
    final WenbaReplyDetailActivity activity;

    ReplyDetailReceiver(WenbaReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "answer.publish":
                final String id = intent.getStringExtra("id");
                if (activity.replyDetail != null && String.valueOf(activity.replyDetail.topic.id).equals(id))
                    activity.loadData(0, 0, true);
                break;
        }
    }
}
