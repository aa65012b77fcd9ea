package com.ixraren.xuetuan.model;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a question can be filed under, from the config reply's "question": the subjects as (name,
 * subject id) and, by subject name, its tags as (tag name, tag id).
 */
public class QuestionData {

    public List<Pair<String, String>> subjects = new ArrayList<Pair<String, String>>();
    public Map<String, ArrayList<Pair<String, String>>> tags = new HashMap<String, ArrayList<Pair<String, String>>>();

    /** {"subjects": [{"name", "id", "tags": [{"name", "id"}]}]} */
    public static QuestionData fromJson(JSONObject json) {
        QuestionData data = new QuestionData();
        JSONArray subjects = json.optJSONArray("subjects");
        for (int i = 0; subjects != null && i < subjects.length(); i++) {
            JSONObject subject = subjects.optJSONObject(i);
            String name = subject.optString("name");
            data.subjects.add(new Pair<String, String>(name, subject.optString("id")));
            ArrayList<Pair<String, String>> tags = new ArrayList<Pair<String, String>>();
            JSONArray tagArray = subject.optJSONArray("tags");
            for (int j = 0; tagArray != null && j < tagArray.length(); j++) {
                JSONObject tag = tagArray.optJSONObject(j);
                tags.add(new Pair<String, String>(tag.optString("name"), tag.optString("id")));
            }
            data.tags.put(name, tags);
        }
        return data;
    }
}
