/*
 * Background loop that posts message 0 to the music view's handler about every 500 ms for as long
 * as the view's playing flag stays true. This drives the note animation.
 */
package com.ixraren.xuetuan.ui.widget;

class MusicPollThread extends Thread {
    final LiveRoomMusicView owner;

    MusicPollThread(LiveRoomMusicView musicView) {
        owner = musicView;
    }

    @Override
    public void run() {
        while (owner.playing) {
            owner.handler.sendEmptyMessage(0);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
