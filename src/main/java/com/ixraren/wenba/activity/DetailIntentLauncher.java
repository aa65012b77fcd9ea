/*
 * Starts each intent handed over through IntentCallback from the topic detail screen for a result
 * under REQUEST_CODE_REPLY, so onActivityResult there can reload the topic.
 */
package com.ixraren.wenba.activity;

import android.content.Intent;

import com.ixraren.xuetuan.listener.IntentCallback;

class DetailIntentLauncher implements IntentCallback {
    final WenbaTopicDetailActivity activity;

    DetailIntentLauncher(WenbaTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void launch(Intent intent) {
        activity.startActivityForResult(intent, WenbaTopicDetailActivity.REQUEST_CODE_REPLY);
    }
}
