/*
 * Parses a course listing page: the courses array becomes CourseSummary entries, each with a
 * leader parsed by ChatMember.fromJson, and the page number, selected category ids and both
 * category arrays are read alongside. Unlike CategoryPage, the page number and selected ids use
 * getInt and are required, while the three arrays are optional and give empty lists when absent.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListResult implements Serializable {
    private static final long serialVersionUID = 4525240997531250363L;
    public int page;
    public int topCategoryId;
    public int subCategoryId;
    public ArrayList<CourseSummary> courses;
    public ArrayList<TribeSummary> topCategories;
    public ArrayList<TribeSummary> subCategories;

    public static class CourseSummary implements Serializable {

        private static final long serialVersionUID = 8897357691490107019L;

        public String channelName;
        public String courseName;
        public int id;
        public String icon;
        public long startTime;
        public ChatMember leader;

        public static CourseSummary fromJson(JSONObject obj) throws JSONException{
            CourseSummary result = new CourseSummary();
            result.channelName = obj.optString("channel_name");
            result.courseName = obj.optString("course_name");
            result.icon = obj.optString("icon");
            result.id = obj.optInt("id");
            // The leader object is required; getJSONObject throws JSONException when it is
            // missing, which aborts the whole list parse rather than skipping one course.
            result.leader = ChatMember.fromJson(obj.getJSONObject("leader"));
            result.startTime = obj.optLong("start");
            return result;
        }
    }

    public static CourseListResult fromJson(JSONObject obj) throws JSONException{
        CourseListResult result = new CourseListResult();
        // Courses are parsed before the required scalars, but a JSONException from either
        // propagates, so no partial result is returned.
        result.courses = new ArrayList<>();
        JSONArray array = obj.optJSONArray("courses");
        if (array != null) {
            for (int i = 0; i< array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                result.courses.add(CourseSummary.fromJson(item));
            }
        }
        // getInt throws when the key is missing or not convertible to a number, where optInt would
        // give 0.
        result.page = obj.getInt("p");
        result.subCategoryId = obj.getInt("select_sub_category_id");
        result.topCategoryId = obj.getInt("select_top_category_id");
        result.subCategories = new ArrayList<>();
        JSONArray subCategoryA = obj.optJSONArray("sub_category");
        if (subCategoryA != null) {
            for (int i = 0; i < subCategoryA.length(); i++) {
                result.subCategories.add(TribeSummary.fromJson(subCategoryA.getJSONObject(i)));
            }
        }

        result.topCategories = new ArrayList<>();
        JSONArray topCategoryA = obj.optJSONArray("top_category");
        if (topCategoryA != null) {
            for (int i = 0; i < topCategoryA.length(); i++) {
                result.topCategories.add(TribeSummary.fromJson(topCategoryA.getJSONObject(i)));
            }

        }
        return result;
    }
}
