/*
 * Schedules and cancels a repeating alarm that starts a given service with a given action every
 * POLL_INTERVAL_MS of time since boot. A lazily created singleton holds the system AlarmManager.
 * Both methods build the same service PendingIntent, with request code 0, the same class and the
 * same action, so cancelAlarm matches what startRepeatingAlarm set. TupoApp.appContext must be set
 * before getInstance is first called.
 */
package com.ixraren.xuetuan.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixraren.xuetuan.activity.TupoApp;

/**
 * 定时启动指定服务的闹铃.
 * 
 */
public class AlarmScheduler {

    /** 每隔1000ms触发一次闹钟. **/
    public static final int POLL_INTERVAL_MS = 1000;

    /** 单例. **/
    private static AlarmScheduler instance;

    /** 系统闹钟组件. **/
    private AlarmManager alarmManager;

    private AlarmScheduler() {
        alarmManager = (AlarmManager) TupoApp.appContext.getSystemService(Context.ALARM_SERVICE);
    }

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    public void startRepeatingAlarm(int requestCode, Class<?> serviceClazz, String action) {
        Intent intent = new Intent(TupoApp.appContext, serviceClazz);
        intent.setAction(action);
        // Starting again with the same class and action yields a matching PendingIntent, so
        // AlarmManager replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(TupoApp.appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long initTime = SystemClock.elapsedRealtime();
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device; the first trigger
        // is due at once.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, initTime, POLL_INTERVAL_MS,
                pendingIntent);
    }

    public void cancelAlarm(Class<?> serviceClazz, String action) {
        Intent intent = new Intent(TupoApp.appContext, serviceClazz);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(TupoApp.appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
