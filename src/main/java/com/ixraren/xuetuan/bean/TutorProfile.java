/*
 * Parses a profile JSON object into a serializable bean, including two nested lists: brief entries
 * with a user id and photo under tutors, and Channel objects built by Channel.fromJson under
 * xuetuans.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导师简介
 */
public class TutorProfile implements Serializable {

    private static final long serialVersionUID = -376250533313983347L;

    public int userId;
    public String signText;

    public int sex;

    public String name;

    public int province;

    public int city;

    public String cid;

    public int grade;
    public String school;
    public int level;
    public String photo;
    public String fullPhoto;
    public int totalSecondsOfLesson;
    public int totalSolvedQuestions;
    public int totalGoodReview;
    public int membership;
    public int statusCode;
    public int tutorsTotal;
    public int xuetuansTotal;

    public ArrayList<TutorBrief> tutors;
    public ArrayList<Channel> xuetuans;

    public static class TutorBrief implements Serializable {

        private static final long serialVersionUID = 2000L;
        public int userId;
        public String photo;
    }

    /**
     * Most keys are required, and a missing one throws out of the method, so no partial profile is
     * returned. Only cid, which defaults to an empty string, and membership, which defaults to 0,
     * are optional. Each nested object supplies its own total, which is stored as given and not
     * taken from the list length, and an empty list leaves the matching ArrayList empty but not
     * null.
     */
    public static TutorProfile fromJson(JSONObject json) throws Exception {
        TutorProfile ret = new TutorProfile();
        ret.cid = json.optString("cid","");
        ret.userId = json.getInt("user_id");
        ret.sex = json.getInt("sex");
        ret.province = json.getInt("province");
        ret.city = json.getInt("city");
        ret.grade = json.getInt("grade");
        ret.level = json.getInt("level");
        ret.membership = json.optInt("membership");
        ret.name = json.getString("name");
        ret.signText = json.getString("sign_text");
        // The school value comes from the key school2.
        ret.school = json.getString("school2");
        ret.photo = json.getString("photo");
        ret.fullPhoto = json.getString("full_photo");
        ret.totalSecondsOfLesson = json.getInt("total_seconds_of_lesson");
        ret.totalSolvedQuestions = json.getInt("total_of_sloved_question");
        ret.totalGoodReview = json.getInt("total_good_review");
        ret.tutors = new ArrayList<TutorProfile.TutorBrief>();
        ret.tutorsTotal = json.getJSONObject("tutors").getInt("total");
        JSONArray tutorsJsonArr = json.getJSONObject("tutors").getJSONArray("list");
        for (int i = 0; i < tutorsJsonArr.length(); i++) {
            JSONObject tutorJson = tutorsJsonArr.getJSONObject(i);
            TutorBrief tutor = new TutorBrief();
            tutor.photo = tutorJson.getString("photo");
            tutor.userId = tutorJson.getInt("user_id");
            ret.tutors.add(tutor);
        }
        ret.xuetuans = new ArrayList<Channel>();
        ret.xuetuansTotal = json.getJSONObject("xuetuans").getInt("total");
        JSONArray xuetuansJsonArr = json.getJSONObject("xuetuans").getJSONArray("list");
        for (int i = 0; i < xuetuansJsonArr.length(); i++) {
            JSONObject jx = xuetuansJsonArr.getJSONObject(i);
            Channel channel = Channel.fromJson(jx);
            ret.xuetuans.add(channel);
        }
        return ret;
    }
}
