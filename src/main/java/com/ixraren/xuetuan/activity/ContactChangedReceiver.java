/*
 * Reloads the contacts and refreshes the contact adapter in TabHostContactActivity when a
 * "contact.changed" broadcast arrives and the activity is not paused.
 */
package com.ixraren.xuetuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 联系人列表更新广播接收器
 */
class ContactChangedReceiver extends BroadcastReceiver {
    final TabHostContactActivity activity;

    ContactChangedReceiver(TabHostContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the activity is paused are ignored; they are not saved for
        // later.
        if (intent.getAction().equals("contact.changed") && !activity.isPaused) {
            activity.loadContacts();
            activity.contactAdapter.refreshItems(false);
        }
    }
}
