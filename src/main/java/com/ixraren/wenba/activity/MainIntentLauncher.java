/*
 * Starts each intent handed over through IntentCallback from the main screen for a result, using
 * request code 24.
 */
package com.ixraren.wenba.activity;

import android.content.Intent;

import com.ixraren.xuetuan.listener.IntentCallback;

class MainIntentLauncher implements IntentCallback {
    final WenbaMainActivity activity;

    MainIntentLauncher(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void launch(Intent intent) {
        activity.startActivityForResult(intent, 24);
    }
}
