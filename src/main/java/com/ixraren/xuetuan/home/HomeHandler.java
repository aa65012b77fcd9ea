/*
 * Turns MSG_ID_CLEANUP_TABDATA, sent by TabChangeReceiver, into reloadCategories(true) on
 * HomeFragment; any other message code is ignored.
 */
package com.ixraren.xuetuan.home;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {

    static final int MSG_ID_CLEANUP_TABDATA = 0;

    final HomeFragment homeFragment;

    HomeHandler(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ID_CLEANUP_TABDATA:
                homeFragment.reloadCategories(true);
                break;
        }
    }
}
