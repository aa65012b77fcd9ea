/*
 * Consumes touches on the loading overlay while the fragment's inherited state equals 2; returning
 * true stops them from reaching other views.
 */
package com.ixraren.wenba.fragment;

import android.view.MotionEvent;
import android.view.View;

class BlockTouchListener implements View.OnTouchListener {
	private final WenbaListFragment fragment;

    BlockTouchListener(WenbaListFragment fragment) {
        this.fragment = fragment;
    }
	
	// 加载状态为2时拦截触摸事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.fragment.state == 2;
	}

}
