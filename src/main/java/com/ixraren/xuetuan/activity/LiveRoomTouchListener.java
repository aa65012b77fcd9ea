/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * without acting on them.
 */
package com.ixraren.xuetuan.activity;

import android.view.MotionEvent;
import android.view.View;

class LiveRoomTouchListener implements View.OnTouchListener {
  LiveRoomTouchListener(LiveRoomActivity activity) {
    this.activity = activity;
  }

  final LiveRoomActivity activity;

  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
