package com.ixraren.xuetuan.widget.self;

/** The delayed release of a DelayedTouchLayout: tells its listener, if one is set. */
class UpActionRunnable implements Runnable {

    final DelayedTouchLayout layout;

    UpActionRunnable(DelayedTouchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.actionListener != null) {
            layout.actionListener.onRelease();
        }
    }
}
