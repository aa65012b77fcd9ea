/*
 * Tracks elapsed wall-clock time in milliseconds with start, pause, resume and reset, and keeps
 * pauses out of the total by adding each paused span to pausedMillis. When started with tick set,
 * a Timer runs a TickTask every second that broadcasts the elapsed value while the stopwatch is
 * running; reset cancels that timer. The state and context fields are package-visible so that
 * TickTask can read them.
 */
package com.ixraren.whiteboard.whiteboard.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Timer;

/**
 * 秒表，运行时每秒发送一次时间变化广播。
 */
public class Stopwatch {

    public static final String ACTION_TIME_CHANGE = "action_time_change";
    public static final String EXTRA_TIME = "time";

    private long startTime;
    private long pauseTime;
    private long pausedMillis = 0;

    private Timer timer;

    /**
     * 秒表的状态
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    int state = STATE_IDLE;

    Context context;


    @SuppressLint("SimpleDateFormat")
    private Stopwatch(Context context) {
        this.context = context;
    }

    public static Stopwatch create(Context context) {
        return new Stopwatch(context);
    }

    public void start(boolean tick) {
        startTime = System.currentTimeMillis();
        state = STATE_RUNNING;
        if(tick) {
            startTicker();
        }
    }

    public void pause() {
        if(state == STATE_RUNNING) {
            state = STATE_PAUSED;
            pauseTime = System.currentTimeMillis();
        }
    }

    public void resume() {
        if(state == STATE_PAUSED) {
            state = STATE_RUNNING;
            pausedMillis += System.currentTimeMillis() - pauseTime;
        }
    }

    public void reset() {

        startTime = 0;
        pauseTime = 0;
        pausedMillis = 0;
        state = STATE_IDLE;
        if(timer != null) {
            timer.cancel();
        }
    }

    private void startTicker() {
        timer = new Timer();
        // The first tick fires immediately, then every 1000 ms on the Timer's background thread.
        timer.schedule(new TickTask(this), 0, 1000);
    }

    public void addSeconds(int seconds) {
        // A pause is closed first, so the paused span stays out of the elapsed time.
        resume();
        startTime -= seconds;
        state = STATE_RUNNING;
    }

    public int getElapsedSeconds() {
        // The result is in milliseconds, since the arithmetic works on currentTimeMillis values,
        // and a startTime of 0 after reset gives 0. Start at 10000 ms, pause at 15000 and resume
        // at 18000 make pausedMillis 3000, so at 20000 the result is 7000. While paused, the value
        // stays frozen at pauseTime.
        if(startTime > 0) {
            int seconds = 0;
            if(state == STATE_PAUSED) {
                seconds = (int) (pauseTime - startTime - pausedMillis);
            } else {
                seconds = (int) (System.currentTimeMillis() - startTime - pausedMillis);
            }
            return seconds;
        }
        return 0;
    }

    /** The position on the timeline in milliseconds, from which a seek's target is measured. */
    public long getStartTime() {
        return getElapsedSeconds();
    }

    public long getPausedMillis() {
        return pausedMillis;
    }

    /**
     * 获取经过的时间，包括毫秒数
     * @return 秒.毫秒
     */
    public float getElapsedSecondsPrecise() {
        // Converts the millisecond count to seconds, so 7000 gives 7.0.
        return (float) getElapsedSeconds() / 1000F;
    }

    public int getState() {
        return state;
    }
    
}
