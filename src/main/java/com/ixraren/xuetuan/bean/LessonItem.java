package com.ixraren.xuetuan.bean;

import java.io.Serializable;

/**
 * One lesson of a timetable. The *TimestampPlan strings hold the time in milliseconds times
 * 1000, as the server sends them. Lessons order by their planned end, so in a cell of lessons
 * that start together the shortest comes first.
 */
public class LessonItem implements Serializable, Cloneable, Comparable<LessonItem> {
    private static final long serialVersionUID = 1L;

    public int status;
    public int courseId;
    public String year;
    public String startTimestampPlan;
    public long startTimestampPlanTs;
    public String endTimestampPlan;
    public long endTimestampPlanTs;
    public String startTimestampActual;
    public String endTimestampActual;
    public String length;
    public String title;
    public String desc;
    public boolean played;
    public boolean latest;
    public boolean reviewed;
    public boolean canPlay;
    public boolean canAttend;
    public boolean isFree;
    public String color;
    public String channelId;
    /** 0 = a lesson, 2 = a link; other types open the detail page. */
    public int type;
    public String link;
    /** The planned and the actual start, as shown in the timetable. */
    public String planTime;
    public String time;

    public LessonItem copy() {
        try {
            return (LessonItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Longer than one half-hour cell of the week grid. */
    public boolean isLong() {
        return (Long.parseLong(endTimestampPlan) - Long.parseLong(startTimestampPlan)) / 1000 > 30 * 60 * 1000L;
    }

    @Override
    public int compareTo(LessonItem another) {
        long end = Long.parseLong(endTimestampPlan);
        long otherEnd = Long.parseLong(another.endTimestampPlan);
        return end < otherEnd ? -1 : (end == otherEnd ? 0 : 1);
    }
}
