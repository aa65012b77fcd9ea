/*
 * Serializable summary of a live channel parsed from JSON. Its courses list is created in the
 * constructor, so it is never null.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannel implements Serializable {
    private static final long serialVersionUID = 6852315475926656530L;

    public String channelName;
    public String channelId;
    public int membersCount;
    public String photo;
    public ArrayList<CourseStatusItem> courses;

    public LiveChannel() {
        courses = new ArrayList<>();
    }

    public static LiveChannel parse(JSONObject obj) throws JSONException {
        LiveChannel result = new LiveChannel();
        result.channelName = obj.optString("channel_name", "");
        result.channelId = obj.optString("channel_id", "");
        // A missing members_count gives -1 rather than 0, which separates an absent count from an
        // empty channel.
        result.membersCount = obj.optInt("members_count", -1);
        result.photo = obj.optString("photo");

        // The JSON holds a single course object, so the list ends up with zero or one entry.
        final JSONObject item = obj.optJSONObject("course");
        if (item != null) {
            CourseStatusItem courseStatusItem = CourseStatusItem.parse(item);
            result.courses.add(courseStatusItem);
        }

        return result;
    }
}
