/*
 * Formats a millisecond epoch time with a pattern string, using a new SimpleDateFormat on each
 * call with the default locale and time zone.
 */
package com.ixraren.basewhiteboard.media;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间处理封装类
 */
public class DateUtils {

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String format, long d) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(d));
    }
}
