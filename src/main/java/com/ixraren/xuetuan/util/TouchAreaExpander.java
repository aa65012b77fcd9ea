/*
 * A Runnable, posted by TouchAreaHelper, that widens a view's tappable area after layout has given
 * the view its hit rectangle. run takes the view's hit rectangle in its parent's coordinates,
 * grows each side by its own amount and installs a TouchDelegate on the parent. A view holds only
 * one touch delegate, so a later expansion under the same parent replaces an earlier one.
 */
package com.ixraren.xuetuan.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class TouchAreaExpander implements Runnable {
    private final View target;

    private final int expandTop, expandBottom, expandLeft, expandRight;

    TouchAreaExpander(View target, int expandTop, int expandBottom,
            int expandLeft, int expandRight) {
        this.target = target;
        this.expandTop = expandTop;
        this.expandBottom = expandBottom;
        this.expandLeft = expandLeft;
        this.expandRight = expandRight;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        target.setEnabled(true);
        target.getHitRect(bounds);

        // The top and left edges move by subtracting and the bottom and right edges by adding. For
        // example, hit rect (10,10,50,30) with all amounts 5 becomes (5,5,55,35).
        bounds.top -= expandTop;
        bounds.bottom += expandBottom;
        bounds.left -= expandLeft;
        bounds.right += expandRight;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, target);

        if (View.class.isInstance(target.getParent())) {
            ((View) target.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
