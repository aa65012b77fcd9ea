/*
 * Serializable activity entry read from a JSON object. TYPE_IMAGE and TYPE_LINK are declared here,
 * but the class has no field that holds a type.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;

import org.json.JSONObject;

public class ActivityEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_LINK = 1;

    public String activityId;
    public String url;
    public String text;
    public String data;

    /**
     * Copies id, url, text and data with optString, so a missing key becomes an empty string. A
     * non-string data value is stored as its JSON text.
     */
    public static ActivityEntry parse(JSONObject obj) {
        ActivityEntry entry = new ActivityEntry();
        entry.activityId = obj.optString("id");
        entry.url = obj.optString("url");
        entry.text = obj.optString("text");
        entry.data = obj.optString("data");
        return entry;
    }
}
