/*
 * Hides the visible sub tab row once the finger has dragged the list upward by more than 100
 * pixels in total, showing the compact button instead. Touches are tracked only while the row is
 * visible, and every call returns false, so the list still receives and scrolls with each event.
 */
package com.ixraren.xuetuan.fragment.home;

import android.view.MotionEvent;
import android.view.View;


class SubTabSwipeListener implements View.OnTouchListener {
    int startY;
    /**
     * Upward travel summed over the moves of one gesture; reset on ACTION_UP and after each hide.
     */
    int scrollDistance;
    final HomeSubTabFragment fragment;
    private int swipeThreshold;

    SubTabSwipeListener(HomeSubTabFragment fragment) {
        this.fragment = fragment;
        swipeThreshold = 100;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.subTabView != null && fragment.subTabView.getVisibility() == View.VISIBLE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    scrollDistance = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) event.getY();
                    // Each move adds the step since the previous point: down at y 500, then moves
                    // to 460 and 390 add 40 and 70, and 110 exceeds 100. Moving down subtracts.
                    scrollDistance += (startY - moveY);
                    startY = moveY;
                    // hide the sub tabs once the finger has moved up far enough
                    if (scrollDistance > swipeThreshold) {
                        fragment.subTabView.setVisibility(View.GONE);
                        fragment.showTabButton.setVisibility(View.VISIBLE);
                        fragment.showTabButton.startAnimation(fragment.slideInAnim);
                        scrollDistance = 0;
                    }
                    break;
            }
        }
        return false;
    }
}
