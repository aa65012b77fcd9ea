/*
 * Serializable model of one channel, filled from a JSON object by parse. Scalar fields use
 * optString and optInt, so missing keys become empty strings or 0. List fields are always
 * non-null, even when the JSON array is absent. The display helpers derive an id with slashes, a
 * date and time string, and a status label taken from an app string-array resource.
 */
package com.ixraren.xuetuan.bean.course;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements Serializable {
    private static final long serialVersionUID = -4244193820510819392L;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CHARGE = 1;
    public static final int TYPE_EXTEND = 2;

    public static final int STATUS_UPCOMING = 0;
    public static final int STATUS_LIVE = 1;
    public static final int STATUS_ENDED = 2;
    public static final int STATUS_CANCELLED = 3;

    public String channelName;
    public String channelPhoto;
    public String color;
    public String courseDate;
    public DateLabel courseDateLabel;
    public String courseTimeText;
    public int courseStatus;
    public String channelId;
    public int joined;
    public String leaderName;
    public String leaderSchool;
    public ArrayList<String> leaderSchools;
    public int numOfUsers;
    public ArrayList<String> tags;
    public ArrayList<String> userPhotos;
    public String price;

    public int type = TYPE_NORMAL;
    public int customStatus;

    public int role;
    public int pid;
    // forum id
    public int forumId;

    /**
     * Replaces every colon, not only the first, so "a:b:c" becomes "a/b/c". An id with no colon is
     * returned unchanged.
     */
    public String getDisplayId() {
        if (channelId.contains(":")) {
            return channelId.replace(":", "/");
        } else {
            return channelId;
        }
    }

    /**
     * When courseDate equals the fixed today literal, only the time is shown. Otherwise date and
     * time are joined by one space, for example "周三 10:00".
     */
    public String getDateTimeText() {
        if ("今天".equals(courseDate)) {
            return courseTimeText;
        }

        return courseDate + " " + courseTimeText;
    }

    public String getCustomStatusText() {
        // Loads the status labels from the app context's resources on each call.
        String[] items = TupoApp.appContext.getResources().getStringArray(R.array.charge_xuetuan_custom_status);

        // Zero or any negative customStatus selects index 0. A positive value is used directly as
        // the index and must be inside the array.
        int status = this.customStatus > 0 ? this.customStatus : 0;

        return items[status];
    }

    public static Channel parse(JSONObject obj) throws JSONException {
        Channel result = new Channel();
        result.channelName = obj.optString("channel_name");
        result.channelPhoto = obj.optString("channel_photo");
        result.color = obj.optString("color");
        result.courseDate = obj.optString("course_date");
        result.courseTimeText = obj.optString("course_time");
        result.courseStatus = obj.optInt("course_status");
        result.channelId = obj.optString("id");
        result.joined = obj.optInt("joined");
        result.leaderName = obj.optString("leader_name");
        // Falls back to TYPE_NORMAL when the key is absent. CourseHome.parse later overwrites this
        // for charge and extend channels.
        result.type = obj.optInt("type", TYPE_NORMAL);
        // The same leader_school key is read twice. optString gives the plain value, or the
        // array's JSON text when the value is an array. optJSONArray returns null for a plain
        // string, which leaves leaderSchools empty.
        result.leaderSchool = obj.optString("leader_school");
        JSONArray leaderSchoolArray = obj.optJSONArray("leader_school");
        result.leaderSchools = new ArrayList<>();
        if (leaderSchoolArray != null) {
            for (int i = 0; i < leaderSchoolArray.length(); i++) {
                result.leaderSchools.add(leaderSchoolArray.getString(i));
            }
        }
        result.numOfUsers = obj.optInt("num_of_users");

        JSONArray tags = obj.optJSONArray("tags");
        result.tags = new ArrayList<>();
        // The null check sits in the loop condition, so a missing tags array yields an empty list
        // rather than an exception.
        for (int i = 0; tags != null && i < tags.length(); i++) {
            result.tags.add(tags.getString(i));
        }

        JSONArray userPhotos = obj.optJSONArray("user_photos");
        result.userPhotos = new ArrayList<>();
        for (int i = 0; userPhotos != null && i < userPhotos.length(); i++) {
            result.userPhotos.add(userPhotos.getString(i));
        }

        result.price = obj.optString("price");
        result.customStatus = obj.optInt("custom_status");

        result.pid = obj.optInt("pid");
        result.role = obj.optInt("role");
        result.forumId = obj.optInt("forum_id");

        // course_timestamp is divided by 1000 before building the label. For example, 1500 becomes
        // 1, and a missing key gives 0, which makes a TYPE_NONE label.
        result.courseDateLabel = DateLabel.fromTimestamp(obj.optLong("course_timestamp") / 1000L);

        return result;
    }
}
