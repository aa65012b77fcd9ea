/*
 * TimerTask scheduled by Stopwatch that, on each run, broadcasts the stopwatch's elapsed value
 * under EXTRA_TIME with ACTION_TIME_CHANGE. Runs while the stopwatch is paused or idle send
 * nothing.
 */
package com.ixraren.whiteboard.whiteboard.util;

import android.content.Intent;

import java.util.TimerTask;

// 每隔一段时间发送广播
class TickTask extends TimerTask {

    final Stopwatch stopwatch;

    TickTask(Stopwatch stopwatch) {
        this.stopwatch = stopwatch;
    }

    @Override
    public void run() {
        if (stopwatch.state == Stopwatch.STATE_RUNNING) {
            Intent intent = new Intent(Stopwatch.ACTION_TIME_CHANGE);
            intent.putExtra(Stopwatch.EXTRA_TIME, stopwatch.getElapsedSeconds());
            stopwatch.context.sendBroadcast(intent);
        }
    }
}
