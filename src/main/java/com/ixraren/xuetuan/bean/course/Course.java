/*
 * Serializable course summary parsed from a JSON object. Counters default to 0 and text fields to
 * empty strings when their keys are missing. parse also precomputes a start-time string.
 */
package com.ixraren.xuetuan.bean.course;

import com.ixraren.xuetuan.util.TimeFormatter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Course implements Serializable {
    private static final long serialVersionUID = -8201491383652412288L;

    public String channelName;
    public String channelPhoto;
    public String courseName;
    public int courseSeq;
    public String courseId;
    public String leaderName;
    public String leaderSchool;
    public int plays;
    public int likes;
    public int shares;
    public int favorites;
    public long startTime;
    public String startTimeText;

    public static Course parse(JSONObject obj) throws JSONException {
        Course result = new Course();
        result.channelName = obj.optString("channel_name");
        result.channelPhoto = obj.optString("channel_photo");
        result.courseName = obj.optString("course_name");
        result.courseSeq = obj.optInt("course_seq");
        result.courseId = obj.optString("id");
        result.leaderName = obj.optString("leader_name");
        result.leaderSchool = obj.optString("leader_school");
        result.plays = obj.optInt("plays");
        result.likes = obj.optInt("likes");
        result.shares = obj.optInt("shares");
        // The favorites count comes from the shoucangs key, not from a key named favorites.
        result.favorites = obj.optInt("shoucangs");
        result.startTime = obj.optLong("start_tm");
        // startTime keeps the raw start_tm value, and only the formatted copy is divided by 1000.
        // For example, 1700000000000 is formatted as 1700000000. A missing start_tm formats 0.
        result.startTimeText = TimeFormatter.formatTimestamp(result.startTime / 1000L);
        return result;
    }
}
