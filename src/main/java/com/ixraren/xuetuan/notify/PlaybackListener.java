/*
 * Every playback callback is empty, so subclasses override only the events they handle.
 */
package com.ixraren.xuetuan.notify;

import android.media.MediaPlayer;

public class PlaybackListener {

    public void onPlayStart() {
    }

    public void onPlayCompletion(MediaPlayer mp) {
    }

    public void onPlayStop() {
    }
}
