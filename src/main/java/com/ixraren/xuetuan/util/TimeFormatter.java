/*
 * Turns epoch seconds into milliseconds, then either compares the calendar day with now or formats
 * the time with a new SimpleDateFormat. Both use the device's default time zone.
 */
package com.ixraren.xuetuan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in epoch seconds, in the device's time zone.
 */
public class TimeFormatter {

    public static boolean isToday(long seconds) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        // The long literal keeps the multiplication in long, so large second values do not
        // overflow int.
        then.setTimeInMillis(seconds * 1000L);
        // Both year and day of year must match, so 23:59 yesterday and 00:01 today give false.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** "HH:mm". */
    public static String formatTime(long seconds) {
        return format("HH:mm", seconds);
    }

    /** "MM-dd". */
    public static String formatDate(long seconds) {
        return format("MM-dd", seconds);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatTimestamp(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    private static String format(String pattern, long seconds) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        // Locale.CHINA fixes the locale only; the time zone stays the default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
