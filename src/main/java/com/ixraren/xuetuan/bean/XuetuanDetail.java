/*
 * Parses a group's detail reply into XuetuanDetail. fromJson reads scalar fields with opt methods
 * and -1 or empty-string fallbacks. It then builds nested lists by passing each array element to
 * the matching nested type's fromJson. Which extra sections are filled depends on group_type: 0
 * fills leaders, and 1 fills notes, courseIntro and xuebas. Each nested type reads only opt values
 * with -1 or "" defaults, so it never fails on missing keys.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XuetuanDetail implements Serializable {
	private static final long serialVersionUID = -7900459534653652708L;
	public int id;
	public int role;
	/** -1:异常 */
	public int groupType;
	/** -1:异常 */
	public int numOfUsers;
	/** -1:异常 */
	public int customStatus;
	/**
	 * Also -1 when "course_status" is absent, like the fields marked above.
	 */
	public int courseStatus;
	/** -1:异常 */
	public int maxNumOfUsers;
	/** 实价 -1:异常 */
	public double cost;
	/** 市场价 -1:异常 */
	public double primeCost;
	public boolean joined;
	public String name;
	public String photo;
	public String statusText;
	public String description;
	public String wapUrl;
	public ArrayList<String> tags;
	/**
	 * Read without a fallback, so it is 0 when "status" is absent, unlike the -1 used by id and
	 * role.
	 */
	public int status;
	public Notice notice;
	public Topic topic;
	public ArrayList<CourseInfo> courses;
	public ArrayList<ReviewTag> reviewTags;
	public ArrayList<Review> reviews;
	/**
	 * Set only from the "reviews" object; it stays false when that object is absent.
	 */
	public boolean hasMore;

	/**
	 * notes and xuebas are only built when groupType is 1; for other types they stay null.
	 */
	public ArrayList<NoteItem> notes;
	public CourseIntro courseIntro;
	public ArrayList<XuebaMember> xuebas;

	/**
	 * Only built when groupType is 0; otherwise null, so callers must check before iterating.
	 */
	public ArrayList<Leader> leaders;
	public long freeTrialDuration;

	public static XuetuanDetail fromJson(JSONObject j) throws JSONException {
		XuetuanDetail d = new XuetuanDetail();
		d.status = j.optInt("status");
		d.id = j.optInt("id", -1);
		d.role = j.optInt("role", -1);
		d.groupType = j.optInt("group_type", -1);
		d.numOfUsers = j.optInt("num_of_users", -1);
		d.customStatus = j.optInt("custom_status", -1);
		d.courseStatus = j.optInt("course_status", -1);
		d.maxNumOfUsers = j.optInt("max_num_of_users", -1);
		d.cost = j.optDouble("cost", -1);
		d.primeCost = j.optDouble("prime_cost", -1);
		d.joined = j.optBoolean("joined", false);
		d.name = j.optString("name", "");
		d.photo = j.optString("photo", "");
		d.statusText = j.optString("status_text", "");
		d.description = j.optString("description", "");
		d.wapUrl = j.optString("wap_url", "");

		d.tags = new ArrayList<String>();
		JSONArray tags = j.optJSONArray("tags");
		for (int i = 0; i < tags.length(); i++) {
			String tagName = tags.getString(i);
			d.tags.add(tagName);
		}

		d.courses = new ArrayList<CourseInfo>();
		JSONArray courses = j.optJSONArray("courses");
		for (int i = 0; i < courses.length(); i++) {
			// Each element is cast to JSONObject, so a non-object element throws
			// ClassCastException rather than JSONException.
			JSONObject obj = (JSONObject) courses.get(i);
			CourseInfo c = CourseInfo.fromJson(obj);
			d.courses.add(c);
		}

		JSONArray notices = j.optJSONArray("notices");
		// Only the first notice is kept; notice stays null when the array is empty.
		if (notices.length() > 0) {
			JSONObject obj = (JSONObject) notices.get(0);
			d.notice = Notice.fromJson(obj);
		}

		d.reviewTags = new ArrayList<ReviewTag>();
		JSONArray reviews = j.optJSONArray("review_tags");
		for (int i = 0; i < reviews.length(); i++) {
			JSONObject obj = (JSONObject) reviews.get(i);
			ReviewTag t = ReviewTag.fromJson(obj);
			d.reviewTags.add(t);
		}

		// Created before the check so reviews is an empty list, never null, when the "reviews"
		// object is missing.
		d.reviews = new ArrayList<Review>();
		JSONObject reviewsObj = j.optJSONObject("reviews");
		if (reviewsObj != null) {
			d.hasMore = reviewsObj.optBoolean("has_more");
			JSONArray data = reviewsObj.optJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = (JSONObject) data.get(i);
				Review r = Review.fromJson(obj);
				d.reviews.add(r);
			}
		}

		// topic stays null when the key is missing or not an object.
		JSONObject optTopic = j.optJSONObject("topic");
		if (optTopic != null) {
			d.topic = Topic.fromJson(optTopic);
		}

		// The type decides the extra sections. Example: group_type 1 fills notes, courseIntro and
		// xuebas while leaders stays null. A missing group_type gives -1, which matches neither
		// branch and leaves all four null.
		if (d.groupType == 0) {
			d.leaders = new ArrayList<Leader>();
			JSONArray leaders = j.optJSONArray("leaders");
			for (int i = 0; i < leaders.length(); i++) {
				JSONObject obj = (JSONObject) leaders.get(i);
				Leader l = Leader.fromJson(obj);
				d.leaders.add(l);
			}

		} else if (d.groupType == 1) {
			d.notes = new ArrayList<NoteItem>();
			JSONArray notes = j.optJSONArray("notes");
			for (int i = 0; i < notes.length(); i++) {
				JSONObject obj = (JSONObject) notes.get(i);
				NoteItem n = NoteItem.fromJson(obj);
				d.notes.add(n);
			}

			// Unlike the other arrays, this one is null-checked; with no intro courseIntro stays
			// null, and only the first element is used.
			JSONArray courseIntros = j.optJSONArray("course_intros");
			if (courseIntros != null && courseIntros.length() > 0) {
				JSONObject obj = (JSONObject) courseIntros.get(0);
				d.courseIntro = CourseIntro.fromJson(obj);
			}

			d.xuebas = new ArrayList<XuebaMember>();
			JSONArray xuebas = j.optJSONArray("xuebas");
			for (int i = 0; i < xuebas.length(); i++) {
				JSONObject obj = (JSONObject) xuebas.get(i);
				XuebaMember x = XuebaMember.fromJson(obj);
				d.xuebas.add(x);
			}
		}

		// 0 when "free_trial_duration" is absent.
		d.freeTrialDuration = j.optLong("free_trial_duration");
		return d;
	}

	public static class Topic implements Serializable {
		public int id;
		public int forumId;
		public String title;
		public String forumIcon;

		/**
		 * Missing ids become -1 and missing strings empty; opt reads never throw, so a partial
		 * object still yields a Topic.
		 */
		public static Topic fromJson(JSONObject j) {
			Topic t = new Topic();
			t.id = j.optInt("id", -1);
			t.forumId = j.optInt("forum_id", -1);
			t.title = j.optString("title", "");
			t.forumIcon = j.optString("forum_icon", "");
			return t;
		}
	}

	public static class XuebaMember implements Serializable {
		public int userId;
		public int userType;
		public String school;
		public String education;
		public String photoUrl;
		public String name;
		public int id;

		/**
		 * Same rules as Leader.fromJson: ints fall back to -1 and strings to empty.
		 */
		public static XuebaMember fromJson(JSONObject j) {
			XuebaMember x = new XuebaMember();
			x.userId = j.optInt("user_id", -1);
			x.userType = j.optInt("user_type", -1);
			x.name = j.optString("name", "");
			x.school = j.optString("school", "");
			x.education = j.optString("education", "");
			x.photoUrl = j.optString("photo_url", "");
			return x;
		}
	}

	public static class CourseIntro implements Serializable {
		public int courseId;
		public String url;
		public String title;

		/**
		 * Built from the first "course_intros" element only; course_id falls back to -1.
		 */
		public static CourseIntro fromJson(JSONObject j) {
			CourseIntro c = new CourseIntro();
			c.courseId = j.optInt("course_id", -1);
			c.url = j.optString("url", "");
			c.title = j.optString("title", "");
			return c;
		}
	}

	/**
	 * Title and text pairs, each defaulting to an empty string when missing.
	 */
	public static class NoteItem implements Serializable {
		public String title;
		public String text;

		public static NoteItem fromJson(JSONObject j) {
			NoteItem n = new NoteItem();
			n.title = j.optString("title", "");
			n.text = j.optString("text", "");
			return n;
		}
	}

	/**
	 * Each course's plan and title as strings; missing values become empty.
	 */
	public static class CourseInfo implements Serializable {
		public String startPlan;
		public String title;

		public static CourseInfo fromJson(JSONObject j) {
			CourseInfo c = new CourseInfo();
			c.startPlan = j.optString("start_plan", "");
			c.title = j.optString("title", "");
			return c;
		}
	}

	/**
	 * Built from the first "notices" element; all three strings default to empty.
	 */
	public static class Notice implements Serializable {
		public String title;
		public String text;
		public String createdAtText;

		public static Notice fromJson(JSONObject j) {
			Notice n = new Notice();
			n.title = j.optString("title", "");
			n.text = j.optString("text", "");
			n.createdAtText = j.optString("created_at_text", "");
			return n;
		}
	}

	/**
	 * Only filled for groupType 0; the same fields as XuebaMember minus id.
	 */
	public static class Leader implements Serializable {
		public int userId;
		public int userType;
		public String school;
		public String education;
		public String photoUrl;
		public String name;

		public static Leader fromJson(JSONObject j) {
			Leader l = new Leader();
			l.userId = j.optInt("user_id", -1);
			l.userType = j.optInt("user_type", -1);
			l.name = j.optString("name", "");
			l.school = j.optString("school", "");
			l.education = j.optString("education", "");
			l.photoUrl = j.optString("photo_url", "");
			return l;
		}

	}

	public static class Review implements Serializable {
		public int id;
		public int userId;
		/** 用户昵称 */
		public String name;
		public String photo;
		/** 所属课程的标题 */
		public String course;
		/** 点评内容 */
		public String text;
		/** 点评时间 */
		public String day;
		/** 点评评分 */
		public int rating;

		/**
		 * rating falls back to -1, so a missing rating reads -1 instead of 0.
		 */
		public static Review fromJson(JSONObject j) {
			Review r = new Review();
			r.id = j.optInt("id", -1);
			r.userId = j.optInt("user_id", -1);
			r.name = j.optString("name", "");
			r.photo = j.optString("photo", "");
			r.course = j.optString("course", "");
			r.text = j.optString("text", "");
			r.day = j.optString("day", "");
			r.rating = j.optInt("rating", -1);
			return r;
		}
	}

	public static class ReviewTag implements Serializable {
		public int tagId;
		public String tagName;
		public int count;

		/**
		 * count, like tagId, becomes -1 when missing rather than 0.
		 */
		public static ReviewTag fromJson(JSONObject j) {
			ReviewTag t = new ReviewTag();
			t.count = j.optInt("count", -1);
			t.tagId = j.optInt("tag_id", -1);
			t.tagName = j.optString("tag_name", "");
			return t;
		}
	}

	/**
	 * One page of reviews with a hasMore flag, the same pair that fromJson stores in reviews and
	 * hasMore.
	 */
	public static class ReviewPage implements Serializable {
		private static final long serialVersionUID = -3494892355433069825L;
		public ArrayList<XuetuanDetail.Review> items;
		public boolean hasMore;
	}
}
