/*
 * Consumes touches on the loading overlay only while the fragment's state equals 2. Otherwise
 * touches pass through.
 */
package com.ixraren.xuetuan.home;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final MineFragment fragment;

    TouchBlockListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.state == 2;
    }
}
