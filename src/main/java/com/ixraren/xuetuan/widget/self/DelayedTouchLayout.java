/*
 * Posts delayed press and release responses for touches that pass through this layout. Each
 * ACTION_DOWN posts downRunnable after downDelay, and each up or cancel posts upRunnable after
 * upDelay, on one handler. The event is then passed on unchanged.
 */
package com.ixraren.xuetuan.widget.self;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 延迟触发按下和抬起响应的ViewGroup
 */
public class DelayedTouchLayout extends RelativeLayout {

    public interface TouchActionListener {
        public void onPress();

        public void onRelease();
    }

    private long downDelay = 0;
    /**
     * Defaults to 5000 ms, so a release response fires five seconds after the finger lifts unless
     * setUpEvenDelay changes it.
     */
    private long upDelay = 5 * 1000;
    private boolean cancelOnUp = true;

    /**
     * Built with no Looper argument, so runnables run on the thread that constructed the view.
     */
    private Handler handler = new Handler();
    TouchActionListener actionListener;

    private Runnable downRunnable = new DownActionRunnable(this); 

    private Runnable upRunnable = new UpActionRunnable(this);

    public DelayedTouchLayout(Context context) {
        super(context);
    }

    public DelayedTouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DelayedTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With cancelOnUp set, a new press removes any release response still pending.
                // With the 5000 ms default, lifting and pressing again 2 seconds later drops the
                // first release.
                if (cancelOnUp) {
                    handler.removeCallbacks(upRunnable);
                }
                handler.postDelayed(downRunnable, downDelay);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.postDelayed(upRunnable, upDelay);
                break;
        }
        // Children still receive every event; the delays only change when the posted runnables
        // run.
        return super.dispatchTouchEvent(ev);
    }

    public TouchActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(TouchActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 设置down响应延迟时间,单位毫秒,0表示无延迟
     *
     * @param downDelay
     */
    public void setDownEvenDelay(long downDelay) {
        this.downDelay = downDelay;
    }

    /**
     * 设置up响应延迟时间,单位毫秒,0表示无延迟
     *
     * @param upDelay
     */
    public void setUpEvenDelay(long upDelay) {
        this.upDelay = upDelay;
    }

    /**
     * 设置当down和up时间差在upDelay以内时是否取消响应
     */
    public void setCancelUpEvent(boolean cancelOnUp) {
        this.cancelOnUp = cancelOnUp;
    }

}
