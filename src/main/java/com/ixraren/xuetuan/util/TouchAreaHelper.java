/*
 * Enlarges a view's touch area by posting a TouchAreaExpander to the view's parent. The hit
 * rectangle is then read later on the UI thread rather than at call time.
 */
package com.ixraren.xuetuan.util;

import android.view.View;

public class TouchAreaHelper {
    public static void expandTouchArea(final View view, int top, int bottom, int left, int right) {
        ((View) view.getParent()).post(new TouchAreaExpander(view, top, bottom, left, right));
    }

    /**
     * Sizes are read now, not in the posted task, so before layout they are 0 and nothing is
     * added. A view 40 wide and 20 high grows by 20 above, 20 below and 20 on each side.
     */
    public static void expandTouchArea(View view) {
        expandTouchArea(view, view.getHeight(), view.getHeight(),
                view.getWidth() / 2, view.getWidth() / 2);
    }
}
