/*
 * Serializable label describing a course date in one of three ways: no date, today, or another
 * date. The fields filled depend on type, and formatting is delegated to TimeFormatter.
 */
package com.ixraren.xuetuan.bean.course;

import com.ixraren.xuetuan.util.TimeFormatter;

import java.io.Serializable;

public class DateLabel implements Serializable {
    private static final long serialVersionUID = 3839097343023179314L;
    public static final int TYPE_DATE = 0;
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_NONE = 2;

    public int type;

    public String label;
    public String weekLabel;
    public String date;

    /**
     * A timestamp of 0 gives TYPE_NONE with every string left null. If TimeFormatter.isToday is
     * true, the result is TYPE_TODAY with the fixed today literal as label and the formatted time
     * in weekLabel. Any other value is TYPE_DATE with only date set.
     */
    public static DateLabel fromTimestamp(long timestamp) {
        DateLabel dateLabel = new DateLabel();
        if (timestamp == 0) {
            dateLabel.type = TYPE_NONE;
        } else {
            boolean isToday = TimeFormatter.isToday(timestamp);
            if (isToday) {
                dateLabel.type = TYPE_TODAY;
                dateLabel.label = "今天";
                dateLabel.weekLabel = TimeFormatter.formatTime(timestamp);
            } else {
                dateLabel.type = TYPE_DATE;
                dateLabel.date = TimeFormatter.formatDate(timestamp);
            }
        }
        return dateLabel;
    }
}
