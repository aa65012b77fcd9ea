package com.ixraren.xuetuan.notify;

import android.widget.TextView;

import com.ixraren.xuetuan.bean.RatingGroups;
import com.ixraren.xuetuan.model.CategoryList;
import com.ixraren.xuetuan.model.PayInfo;
import com.ixraren.xuetuan.model.QuestionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The app's settings data from the server's config reply (ApiConfig.configUrl), kept in memory
 * under its reply keys: "city", "course_tag", "pay", "question", "subject", "xuetuan_category".
 */
public class DataCache {

    private static DataCache instance;

    private final HashMap<String, Object> data = new HashMap<String, Object>();

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Stores the parts of the config reply's detail that have a model: the course rating tags and
     * the subject and school lists of the teacher search, the recharge amounts, the subjects and
     * tags of questions to teachers, the cities and the group categories.
     */
    public void putConfig(JSONObject detail) {
        JSONArray categories = detail.optJSONArray("xuetuan_category");
        if (categories != null) {
            try {
                put("xuetuan_category", CategoryList.fromJson(categories));
            } catch (JSONException e) {
                // a malformed category list leaves the old one
            }
        }
        JSONObject question = detail.optJSONObject("question");
        if (question != null) {
            put("question", QuestionData.fromJson(question));
        }
        JSONArray courseTags = detail.optJSONArray("course_tag");
        if (courseTags != null) {
            put("course_tag", RatingGroups.parse(courseTags.toString()));
        }
        JSONArray cities = detail.optJSONArray("city");
        if (cities != null) {
            put("city", com.ixraren.xuetuan.model.CityCache.parse(cities));
        }
        if (detail.optJSONArray("subject") != null) {
            put("subject", com.ixraren.xuetuan.data.SubjectData.fromJson(detail.optJSONArray("subject")));
        }
        if (detail.optJSONArray("college") != null) {
            put("college", com.ixraren.xuetuan.data.CollegeData.fromJson(detail.optJSONArray("college")));
        }
        JSONArray pay = detail.optJSONArray("pay");
        if (pay != null) {
            put("pay", PayInfo.fromJson(pay));
        }
    }

    /** Whether the view already shows text. */
    public static boolean isSameText(String text, TextView view) {
        return text != null && text.equals(view.getText().toString());
    }
}
