/*
 * Turns an elapsed-time broadcast into display text by anchoring the activity's shared calendar at
 * midnight of its date and adding the elapsed time, then passes both to showTime.
 */
package com.ixraren.basewhiteboard.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraren.basewhiteboard.media.DateUtils;

import java.util.Calendar;

class TimeChangeReceiver extends BroadcastReceiver {
    //上下文
    final TimeAwareActivity activity;

    TimeChangeReceiver(TimeAwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For example, time 75400 is cut to 75000 and added to midnight, which mm:ss shows as
        // 01:15; a missing extra counts as 0. The calendar's millisecond field is left as it was,
        // but staying under 1000 it never changes the seconds.
        int time = intent.getIntExtra("time", 0);
        activity.calendar.set(activity.calendar.get(Calendar.YEAR),
                activity.calendar.get(Calendar.MONTH),
                activity.calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        activity.showTime(time,
                DateUtils.formatDate("mm:ss",
                        activity.calendar.getTimeInMillis() + (time / 1000 * 1000)));
    }
}
