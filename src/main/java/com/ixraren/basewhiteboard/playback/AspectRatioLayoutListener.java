/*
 * Runs once as a global layout callback on the activity's whiteboard. It reads the laid-out size,
 * shrinks whichever side is too long for ASPECT_RATIO, and writes the result back through the
 * view's layout parameters, which starts one more layout pass.
 */
package com.ixraren.basewhiteboard.playback;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Fits the whiteboard to ASPECT_RATIO inside its bounds at the first layout that gives it a
 * height, then removes itself.
 */
class AspectRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The whiteboard field of this activity must be assigned before the first layout callback
     * arrives, because each callback reads it.
     */
    final BaseRecordActivity activity;

    AspectRatioLayoutListener(BaseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int whiteboardWidth = activity.whiteboard.getWidth();
        int whiteboardHeight = activity.whiteboard.getHeight();
        // While the height is zero the listener stays registered so a later pass can retry, and
        // the division below never sees a zero divisor.
        if (whiteboardHeight == 0) {
            return;
        }
        // Removed before resizing, so the layout pass caused by the new params does not run this
        // fit again.
        activity.whiteboard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        float whiteboardAspectRatio = (float) whiteboardWidth
                / whiteboardHeight;
        int toWidth = whiteboardWidth;
        int toHeight = whiteboardHeight;
        // For example, 1200x600 has a ratio of 2.0, above 16/9, so the width becomes
        // (int)(600*1.7777778)=1066; 900x600 has a ratio of 1.5, so the height becomes
        // (int)(900/1.7777778)=506; an exact match keeps both sides.
        if (whiteboardAspectRatio > BaseRecordActivity.ASPECT_RATIO) {
            toWidth = (int) (whiteboardHeight * BaseRecordActivity.ASPECT_RATIO);
        } else if (whiteboardAspectRatio < BaseRecordActivity.ASPECT_RATIO) {
            toHeight = (int) (whiteboardWidth / BaseRecordActivity.ASPECT_RATIO);
        }

        // The cast requires the whiteboard's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) activity.whiteboard.getLayoutParams();
        params.width = toWidth;
        params.height = toHeight;

        activity.whiteboard.setLayoutParams(params);
        activity.whiteboard.requestLayout();
    }
}
