/*
 * One-shot global layout listener for a WhiteboardSurface. On the first layout pass it unregisters
 * itself, then passes the view's measured size to resize and builds the cache bitmap.
 */
package com.ixraren.whiteboard.whiteboard;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WhiteboardSurface surface;

    LayoutListener(WhiteboardSurface surface) {
        this.surface = surface;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Before Jelly Bean only the older removal method name exists. Removing the listener first
        // stops later layout passes from resizing again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.surface.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.surface.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        this.surface.resize(this.surface.getMeasuredWidth(), this.surface.getMeasuredHeight());
        this.surface.createCacheBitmap();
    }
}
