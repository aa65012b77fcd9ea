/*
 * Dispatches home broadcasts to HomeFragment: a sub-tab change is posted as a message to the
 * fragment's HomeHandler, which starts a background category reload, while a home grade change
 * makes every tab reload through refreshTabs.
 */
package com.ixraren.xuetuan.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabChangeReceiver extends BroadcastReceiver {
    final HomeFragment homeFragment;

    TabChangeReceiver(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("xuetuan.sub.tab.changed".equals(action)) {
            homeFragment.handler.obtainMessage(HomeHandler.MSG_ID_CLEANUP_TABDATA).sendToTarget();
        } else if ("home.nextcoursetime".equals(action)) {

        } else if ("grade.changed.home".equals(action)) {
            homeFragment.refreshTabs();
        }
    }
}
