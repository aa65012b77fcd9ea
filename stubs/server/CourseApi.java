/*
 * Stand-in for the app's server (see StubServer): the lesson actions of /chcourse (playback, like,
 * review, set_hide, unstart_live, old_course, user_week_course, share) and /log, built from the
 * lessons (courses), their groups (xuetuans), the favourites and the reviews the app posts.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class CourseApi {

	static void register(StubServer s) {
		s.on("/chcourse", CourseApi::chcourse);
		s.on("/log", c -> {
			c.store.list("logs").add(new JSONObject(new java.util.LinkedHashMap<>(c.params)));
			return new JSONObject();
		});
	}

	private static JSONObject chcourse(Call c) {
		String action = String.valueOf(c.action());
		JSONObject d = new JSONObject();
		switch (action) {
			case "playback":
				return playback(c, course(c));
			case "incdmlike":
				JSONObject liked = course(c);
				liked.put("likes", liked.getIntValue("likes") + 1);
				return d;
			case "share":
				JSONObject shared = course(c);
				shared.put("shares", shared.getIntValue("shares") + 1);
				return d;
			case "review":
				JSONObject me = c.login();
				JSONObject reviewed = course(c);
				long rating = c.num("rating", 0);
				if (rating < 1 || rating > 5) {
					throw new Call.Fail(1, "请先评分");
				}
				c.store.list("reviews").add(Store.obj("course_id", reviewed.getIntValue("course_id"),
						"user_id", me.getIntValue("user_id"), "rating", rating,
						"tags", c.str("tags") == null ? "" : c.str("tags"), "text", c.str("text")));
				return d;
			case "set_hide":
				JSONObject hidden = course(c);
				if (!Store.contains(c.store.xuetuan(hidden.getString("channel_id")).getJSONArray("leaders"),
						c.login().get("user_id"))) {
					throw new Call.Fail(1, "只有团长可以隐藏课程");
				}
				hidden.put("hide", c.num("hide", 1) == 1);
				return d;
			case "unstart_live":
				JSONArray notices = new JSONArray();
				for (JSONObject l : HomeApi.lessons(c.store, c.need("channel_id"))) {
					int status = l.getIntValue("status");
					if (status == 0 || status == 1) {
						JSONObject x = c.store.xuetuan(l.getString("channel_id"));
						Date at = new Date(l.getLongValue("start_tm"));
						notices.add(Store.obj("day", HomeApi.dayLabel(at), "time", new SimpleDateFormat("HH:mm").format(at),
								"title", l.getString("title"), "status", status,
								"photo", String.valueOf(HomeApi.leader(c.store, x).getString("photo"))));
					}
				}
				d.put("courses", notices);
				return d;
			case "old_course":
				d.put("courses", oldCourses(c));
				return d;
			case "user_week_course":
				d.put("courses", weekCourses(c));
				return d;
			default:
				throw new Call.Fail(1, "unknown action " + action);
		}
	}

	/** The lesson named by the course_id param; an unknown one fails. */
	private static JSONObject course(Call c) {
		JSONObject course = c.store.find("courses", "course_id", c.need("course_id"));
		if (course == null) {
			throw new Call.Fail(1, "课程不存在");
		}
		return course;
	}

	/** The replay of a lesson: its messages in order, its boards, and the user's favourite and review of it. */
	private static JSONObject playback(Call c, JSONObject course) {
		JSONObject me = c.user();
		Object uid = me == null ? null : me.get("user_id");
		JSONObject x = c.store.xuetuan(course.getString("channel_id"));
		JSONObject fav = null;
		for (JSONObject f : c.store.filter("favourites", "course_id", course.get("course_id"))) {
			if (uid != null && String.valueOf(uid).equals(f.getString("user_id"))) {
				fav = f;
			}
		}
		// The user has opened the replay (the group page's lesson rows send it as played).
		JSONArray played = course.getJSONArray("played_by");
		if (played == null) {
			course.put("played_by", played = new JSONArray());
		}
		if (uid != null && !Store.contains(played, uid)) {
			played.add(uid);
		}
		JSONArray messages = new JSONArray();
		for (JSONObject m : Store.items(course, "messages")) {
			JSONObject sender = c.store.user(m.get("sender_id"));
			JSONObject o = new JSONObject(new java.util.LinkedHashMap<>(m));
			o.put("from", uid != null && String.valueOf(uid).equals(m.getString("sender_id")) ? "me" : "others");
			if (sender != null) {
				o.put("sender_name", sender.getString("name"));
				o.put("sender_photo", sender.getString("photo"));
				o.put("sender_user_type", sender.getIntValue("utype"));
			}
			messages.add(o);
		}
		return Store.obj("is_live", course.getIntValue("status") == 1, "can_share", true,
				"can_shoucang", fav == null, "shoucang_id", fav == null ? 0 : fav.getIntValue("shoucang_id"),
				"reviewd", reviewed(c.store, course, uid), "meta_data", Store.obj("channel_id", course.getString("channel_id"),
						"name", x == null ? course.getString("title") : x.getString("channel_name")),
				"all_messages", messages, "boards", Store.items(course, "boards"),
				"share_data", Store.obj("wap_url", "", "photo", x == null ? "" : x.getString("photo_url"),
						"time_str", new SimpleDateFormat("MM-dd HH:mm").format(new Date(course.getLongValue("start_tm")))),
				"recommends", new JSONArray());
	}

	/** Whether the user has reviewed the lesson. */
	static boolean reviewed(Store s, JSONObject course, Object uid) {
		boolean reviewed = false;
		for (JSONObject r : s.filter("reviews", "course_id", course.get("course_id"))) {
			reviewed |= uid != null && String.valueOf(uid).equals(r.getString("user_id"));
		}
		return reviewed;
	}

	/** Ended, shown lessons of a group, newest first: newer (q=new) or older (q=old) than t, size of them. */
	private static JSONArray oldCourses(Call c) {
		long t = c.num("t", 0);
		boolean newer = "new".equals(c.str("q"));
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject l : HomeApi.lessons(c.store, c.need("channel_id"))) {
			long at = l.getLongValue("start_tm");
			if (l.getIntValue("status") == 2 && !l.getBooleanValue("hide") && (newer ? at > t : at < t)) {
				all.add(l);
			}
		}
		all.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("start_tm")));
		JSONArray r = new JSONArray();
		for (JSONObject l : all.subList(0, (int) Math.min(all.size(), c.num("size", 10)))) {
			r.add(HomeApi.courseView(c.store, l));
		}
		return r;
	}

	/** The user's lessons between start_timestamp and end_timestamp (microseconds), earliest first. */
	private static JSONArray weekCourses(Call c) {
		c.login();
		long from = c.num("start_timestamp", 0) / 1000;
		long to = c.num("end_timestamp", 0) / 1000;
		List<JSONObject> mine = HomeApi.myLessons(c);
		mine.sort(Comparator.comparingLong(o -> o.getLongValue("start_tm")));
		JSONArray r = new JSONArray();
		for (JSONObject l : mine) {
			long start = l.getLongValue("start_tm");
			if (start >= from && start < to && !l.getBooleanValue("hide")) {
				JSONObject x = c.store.xuetuan(l.getString("channel_id"));
				r.add(Store.obj("status", l.getIntValue("status"), "course_id", l.getIntValue("course_id"),
						"start_timestamp_plan", String.valueOf(start * 1000), "end_timestamp_plan",
						String.valueOf(l.getLongValue("end_tm") * 1000), "title", l.getString("title"),
						"color", x.getString("color"), "channel_id", l.getString("channel_id")));
			}
		}
		return r;
	}
}
