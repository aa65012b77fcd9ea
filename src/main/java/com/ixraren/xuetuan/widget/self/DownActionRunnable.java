package com.ixraren.xuetuan.widget.self;

/** The delayed press of a DelayedTouchLayout: tells its listener, if one is set. */
class DownActionRunnable implements Runnable {

    final DelayedTouchLayout layout;

    DownActionRunnable(DelayedTouchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.actionListener != null) {
            layout.actionListener.onPress();
        }
    }
}
