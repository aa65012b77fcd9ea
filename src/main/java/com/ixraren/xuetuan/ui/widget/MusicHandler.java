/*
 * Turns each message with what 0 into one note animation on the music view, running on the
 * handler's thread. Other codes are ignored.
 */
package com.ixraren.xuetuan.ui.widget;

import android.os.Handler;
import android.os.Message;

class MusicHandler extends Handler {
    final LiveRoomMusicView owner;

    MusicHandler(LiveRoomMusicView musicView) {
        owner = musicView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.animateNote();
                break;
        }
    }
}
