/*
 * Base activity that takes a calendar snapshot and registers a TimeChangeReceiver during onCreate
 * through initTimer, then unregisters it in onDestroy. Each matching broadcast ends in the
 * subclass's showTime with formatted text.
 */
package com.ixraren.basewhiteboard.playback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.Calendar;

public abstract class TimeAwareActivity extends Activity {
    //当前时间
    protected Calendar calendar;

    //时间改变监听器
    private BroadcastReceiver timeReceiver
            = new TimeChangeReceiver(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that override initTimer therefore run their setup inside onCreate, after the
        // platform's onCreate.
        initTimer();
    }

    /**
     * 初始化当前时间
     * 并注册时间改变广播接收器
     */
    protected void initTimer() {
        calendar = Calendar.getInstance();
        registerTimeReceiver();
    }

    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying this custom action reach the receiver.
        filter.addAction("action_time_change");
        // From Android 14 an app-registered receiver must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(timeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(timeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check and reset let unregisterReceiver run at most once.
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
        super.onDestroy();
    }

    //更新时间的显示
    protected abstract void showTime(int time, String date);
}
