/*
 * Turns message 1 into updateUserInfo and message 2 into clearUserInfo on the fragment, and
 * ignores any other message code.
 */
package com.ixraren.xuetuan.home;

import android.os.Handler;
import android.os.Message;

class MineHandler extends Handler {
    final MineFragment fragment;

    MineHandler(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 1 fills the card from TupoApp.account; 2 clears it.
            case 1 :
                fragment.updateUserInfo();
                return;
            case 2 :
                fragment.clearUserInfo();
                return;
            default :
                return;
        }
    }
}
