/*
 * Serializable user summary parsed from a JSON object. Text fields default to empty strings, uid
 * to 0, and tags to an empty list.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XuebaUser implements Serializable {
    private static final long serialVersionUID = 4565797936475451430L;

    public String major;
    public ArrayList<String> tags;
    public int uid;
    /**
     * likes is kept as a string. A numeric JSON value is stored as its text form, for example 12
     * becomes "12".
     */
    public String likes;
    public String name;
    public String photo;
    public String school;

    public static XuebaUser parse(JSONObject obj) throws JSONException {
        XuebaUser user = new XuebaUser();
        user.school = obj.optString("school");
        user.likes = obj.optString("likes");
        user.uid = obj.optInt("uid");
        // The tag list is created before the array check, so callers never get a null tag list.
        user.tags = new ArrayList<>();
        JSONArray arrayTags = obj.optJSONArray("tags");
        if (arrayTags != null) {
            for (int i = 0, len = arrayTags.length(); i < len; i++) {
                user.tags.add(arrayTags.getString(i));
            }
        }
        user.photo = obj.optString("photo");
        user.major = obj.optString("major");
        user.name = obj.optString("name");
        return user;
    }
}
