/*
 * Receives app broadcasts for the main screen. A topic publish whose "id" extra equals the forum
 * shown there reloads the page, while message broadcasts are accepted and ignored.
 */
package com.ixraren.wenba.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainReceiver extends BroadcastReceiver {
    final WenbaMainActivity activity;

    MainReceiver(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "wenba.msg":
                break;
            // 话题发表，刷新当前的主页
            case "topic.publish":
                final String id = intent.getStringExtra("id");
                // forumId must be non-null when a publish broadcast arrives; a missing "id" extra
                // simply does not match.
                if (activity.forumId.equals(id))
                    activity.loadData(0, 0, true);
                break;
        }
    }
}
