package com.ixraren.xuetuan.listener;

/**
 * Told when a live lesson starts or stops, with the user's role in it.
 */
public interface LiveStateListener {

    void onLiveStateChanged(boolean isLive, int role);
}
