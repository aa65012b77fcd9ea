/*
 * Builds a schedule entry from a JSON string or object, returning null instead of throwing when
 * parsing fails.
 */
package com.ixraren.xuetuan.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleItem {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DONE = 2;

    public String day;
    public String photo;
    public String time;
    public String title;
    public int status;

    public static ScheduleItem parse(String jsonString) {
        try {
            // Catches any exception, including a malformed string, prints its stack trace and
            // returns null.
            return fromJson(new JSONObject(jsonString));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ScheduleItem fromJson(JSONObject obj) {
        try {
            ScheduleItem item = new ScheduleItem();
            // day, photo, time and title are required: a missing one makes getString throw and the
            // method returns null. status defaults to 0, which equals STATUS_PENDING.
            item.day = obj.getString("day");
            item.photo = obj.getString("photo");
            item.time = obj.getString("time");
            item.title = obj.getString("title");
            item.status = obj.optInt("status");

            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
