/*
 * Replacement for the outside audio playlist player (com.media.player.AudioPlayer), which no
 * registry serves. Written from its callers over android.media.MediaPlayer, with only the members
 * they use.
 */
package com.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Pair;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;

/**
 * Plays a playlist of clips keyed by index. Each entry is (id, (local path, url)): the local file
 * is played when it exists, the url otherwise. When a clip ends the next index plays, if there is
 * one. The handler, when set, gets a message on each state change: what = state, arg1 = index.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    public static final int STATE_PREPARING = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    private SparseArray<Pair<String, Pair<String, String>>> playList = new SparseArray<>();
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private int state = STATE_STOPPED;
    private int currentIndex;
    // Offset to seek to once the clip is prepared, and whether it should then stay paused.
    private int startOffset;
    private boolean pauseWhenPrepared;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPlayList(SparseArray<Pair<String, Pair<String, String>>> playList, int startIndex) {
        stop();
        this.playList = playList;
        this.currentIndex = startIndex;
    }

    public void play(int index) {
        playFrom(index, 0);
    }

    /**
     * Plays clip index from offset ms.
     */
    public void seekTo(int index, int offset) {
        if (index == currentIndex && mediaPlayer != null && state != STATE_PREPARING) {
            mediaPlayer.seekTo(Math.max(offset, 0));
            if (state == STATE_PAUSED) {
                resume();
            }
        } else {
            playFrom(index, offset);
        }
    }

    private void playFrom(int index, int offset) {
        stop();
        currentIndex = index;
        Pair<String, Pair<String, String>> entry = playList == null ? null : playList.get(index);
        if (entry == null) {
            return;
        }
        String source = entry.second.first;
        if (source == null || !new File(source).exists()) {
            source = entry.second.second;
        }
        if (source == null || source.length() == 0) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        startOffset = Math.max(offset, 0);
        pauseWhenPrepared = false;
        try {
            mediaPlayer.setDataSource(source);
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (startOffset > 0) {
            mp.seekTo(startOffset);
        }
        if (pauseWhenPrepared) {
            setState(STATE_PAUSED);
        } else {
            mp.start();
            setState(STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playList.get(currentIndex + 1) != null) {
            play(currentIndex + 1);
        } else {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        return true;
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (state == STATE_PREPARING) {
            pauseWhenPrepared = true;
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state == STATE_PREPARING) {
            pauseWhenPrepared = false;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (state != STATE_STOPPED) {
            setState(STATE_STOPPED);
        }
    }

    public void release() {
        stop();
        handler = null;
    }

    public int getState() {
        return state;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Position in the current clip, in ms.
     */
    public int getCurrentTime() {
        return state == STATE_PLAYING || state == STATE_PAUSED ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void setState(int state) {
        this.state = state;
        if (handler != null) {
            handler.obtainMessage(state, currentIndex, 0).sendToTarget();
        }
    }
}
