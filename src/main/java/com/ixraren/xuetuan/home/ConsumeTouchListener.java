/*
 * Touch listener bound to a MsgTabFragment that reads the fragment's state field on every touch
 * and reports the touch as consumed exactly when that state is 2.
 */
package com.ixraren.xuetuan.home;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final MsgTabFragment fragment;
    
    ConsumeTouchListener(final MsgTabFragment fragment) {
        this.fragment = fragment;
    }
    
    // swallows touches while the fragment is in state 2
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true stops the view's own touch handling for this event.
        return fragment.state == 2;
    }
}
