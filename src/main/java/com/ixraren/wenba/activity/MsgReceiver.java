/*
 * Keeps the message screen in step with app broadcasts. A message broadcast refreshes its messages
 * at once, while publish, answer and follow broadcasts only clear tabLoaded entries 1, 2 and 3.
 * Tab 0 is not touched here, and actions not listed are ignored.
 */
package com.ixraren.wenba.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MsgReceiver extends BroadcastReceiver {
    final WenbaMsgActivity activity;

    MsgReceiver(WenbaMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            // 消息控制
            case "wenba.msg":
                activity.refreshMessages();
                break;
            // 提问
            case "topic.publish":
                activity.tabLoaded[1] = false;
                break;
            // 回答
            case "answer.publish":
                activity.tabLoaded[2] = false;
                break;
            // 关注
            case "wenba.follow":
                activity.tabLoaded[3] = false;
                break;
        }
    }
}
