/*
 * Plain notice holder with a type, text content, unread value, count and time, plus three numbered
 * status constants.
 */
package com.ixraren.xuetuan.bean;

public class Notice {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_FAILED = 3;

    public int type;

    public String content;

    public int unread;

    public int count;

    public long time;
}
