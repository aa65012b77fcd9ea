/*
 * Serializable status entry for a course, with a status code, title and time string read from
 * JSON.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseStatusItem implements Serializable {
    private static final long serialVersionUID = 6683711668952523220L;

    public int status;
    public String title;
    public String time;

    public static CourseStatusItem parse(JSONObject obj) throws JSONException {
        CourseStatusItem item = new CourseStatusItem();
        // A missing status defaults to 0. Missing title and time become empty strings through
        // optString.
        item.status = obj.optInt("status", 0);
        item.title = obj.optString("title");
        item.time = obj.optString("time");
        return item;
    }
}
