package com.ixraren.xuetuan.listener;

import android.content.Intent;

/**
 * Starts an Intent that a list row built, from the screen that hosts the list.
 */
public interface IntentCallback {
    void launch(Intent intent);
}
