/*
 * Serializable per-day course statistic read from one entry of the course_stat days array.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DayCourseStat implements Serializable {
    private static final long serialVersionUID = 2494926660632906604L;

    public int courseNum;
    public boolean going;
    public String day;
    public int weekday;

    /**
     * Missing keys give 0 courses, going false, an empty day string and weekday 0.
     */
    public static DayCourseStat parse(JSONObject obj) throws JSONException {
        DayCourseStat stat = new DayCourseStat();
        stat.courseNum = obj.optInt("course_num", 0);
        stat.going = obj.optBoolean("going", false);
        stat.day = obj.optString("day");
        stat.weekday = obj.optInt("weekday", 0);
        return stat;
    }
}
