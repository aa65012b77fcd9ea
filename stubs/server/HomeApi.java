/*
 * Stand-in for the app's server (see StubServer): home and discovery lists. /home (recommend_xuetuan,
 * more_xuetuan, recommend_xueba, xueba_weike_home), /xuetuan/discovery and /course/discovery, built
 * from the study groups (xuetuans), their lessons (courses with their channel_id) and the tutors.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class HomeApi {

	static final int PAGE = 10;

	static void register(StubServer s) {
		s.on("/home", HomeApi::home);
		s.on("/xuetuan/discovery", c -> {
			JSONObject d = new JSONObject();
			d.put("channels", channels(c, c.page(xuetuans(c, null), PAGE, d)));
			return d;
		});
		s.on("/course/discovery", c -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject course : c.store.list("courses")) {
				JSONObject x = c.store.xuetuan(course.getString("channel_id"));
				if (course.getIntValue("status") == 2 && !course.getBooleanValue("hide")
						&& x != null && c.matches(x)) {
					all.add(course);
				}
			}
			all.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("start_tm")));
			JSONObject d = new JSONObject();
			JSONArray courses = new JSONArray();
			for (JSONObject course : c.page(all, PAGE, d)) {
				courses.add(courseView(c.store, course));
			}
			d.put("courses", courses);
			return d;
		});
	}

	private static JSONObject home(Call c) {
		String action = String.valueOf(c.action());
		JSONObject d = new JSONObject();
		switch (action) {
			case "recommend_xuetuan":
				List<JSONObject> tutors = tutors(c);
				d.put("live_cast", liveCast(c));
				d.put("course_stat", Store.obj("days", days(c)));
				d.put("next_course_time", nextCourseTime(c));
				d.put("activity", c.store.list("activity"));
				d.put("charge_channels", channels(c, xuetuans(c, true)));
				d.put("xueba", xuebas(c, tutors.subList(0, Math.min(PAGE, tutors.size()))));
				// fall through: the first page of channels
			case "more_xuetuan":
				d.put("channels", channels(c, c.page(xuetuans(c, false), PAGE, d)));
				return d;
			case "recommend_xueba":
				d.put("xueba", xuebas(c, c.page(tutors(c), PAGE, d)));
				return d;
			case "xueba_weike_home":
				JSONObject u = c.user();
				d.put("live_cast", liveCast(c));
				d.put("bought", u != null && u.getBooleanValue("weike_bought"));
				d.put("modules", c.store.list("weike_modules"));
				return d;
			default:
				throw new Call.Fail(1, "unknown action " + action);
		}
	}

	/** The study groups that match the request; charged = null for all, else only (not) charged. */
	static List<JSONObject> xuetuans(Call c, Boolean charged) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject x : c.store.list("xuetuans")) {
			if (c.matches(x) && (charged == null || charged == isCharged(x))) {
				r.add(x);
			}
		}
		return r;
	}

	static boolean isCharged(JSONObject x) {
		String price = x.getString("price");
		return price != null && !price.isEmpty() && !"0".equals(price);
	}

	static List<JSONObject> tutors(Call c) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject u : c.store.list("users")) {
			if (u.getIntValue("utype") == 2 && c.matches(u)) {
				r.add(u);
			}
		}
		return r;
	}

	/** A group's lessons, earliest first. */
	static List<JSONObject> lessons(Store s, String channelId) {
		List<JSONObject> r = s.filter("courses", "channel_id", channelId);
		r.sort(Comparator.comparingLong(o -> o.getLongValue("start_tm")));
		return r;
	}

	/** The live lesson, else the next one to come, else null. */
	static JSONObject nextLesson(Store s, String channelId) {
		JSONObject next = null;
		for (JSONObject l : lessons(s, channelId)) {
			if (l.getIntValue("status") == 1) {
				return l;
			}
			if (next == null && l.getIntValue("status") == 0) {
				next = l;
			}
		}
		return next;
	}

	static JSONObject leader(Store s, JSONObject x) {
		JSONArray ids = x.getJSONArray("leaders");
		JSONObject u = ids == null || ids.isEmpty() ? null : s.user(ids.get(0));
		return u != null ? u : new JSONObject();
	}

	/** Groups in the wire form of bean.course.Channel, as the user sees them. */
	static JSONArray channels(Call c, List<JSONObject> xs) {
		JSONObject me = c.user();
		JSONArray r = new JSONArray();
		for (JSONObject x : xs) {
			JSONArray members = x.getJSONArray("members");
			boolean joined = me != null && Store.contains(members, me.get("user_id"));
			JSONArray photos = new JSONArray();
			for (int i = 0; members != null && i < members.size() && photos.size() < 5; i++) {
				JSONObject m = c.store.user(members.get(i));
				if (m != null) {
					photos.add(m.getString("photo"));
				}
			}
			JSONObject leader = leader(c.store, x);
			JSONObject o = Store.obj("id", x.getString("channel_id"), "channel_name", x.getString("channel_name"),
					"channel_photo", x.getString("photo_url"), "color", x.getString("color"),
					"tags", x.getJSONArray("tags"), "price", x.getString("price"),
					"num_of_users", members == null ? 0 : members.size(), "user_photos", photos,
					"joined", joined ? 1 : 0, "leader_name", leader.getString("name"),
					"leader_school", leader.getString("school"), "pid", leader.getIntValue("user_id"),
					"forum_id", x.getIntValue("forum_id"), "type", isCharged(x) ? 1 : 0,
					"custom_status", isCharged(x) && joined ? 2 : 0);
			JSONObject l = nextLesson(c.store, x.getString("channel_id"));
			if (l != null) {
				Date at = new Date(l.getLongValue("start_tm"));
				o.put("course_date", dayLabel(at));
				o.put("course_time", new SimpleDateFormat("HH:mm").format(at));
				o.put("course_status", l.getIntValue("status"));
				o.put("course_timestamp", l.getLongValue("start_tm"));
			}
			r.add(o);
		}
		return r;
	}

	/** A lesson in the wire form of bean.course.Course. */
	static JSONObject courseView(Store s, JSONObject course) {
		JSONObject x = s.xuetuan(course.getString("channel_id"));
		JSONObject leader = leader(s, x);
		return Store.obj("id", course.getString("course_id"), "course_name", course.getString("title"),
				"course_seq", course.getIntValue("course_seq"), "channel_name", x.getString("channel_name"),
				"channel_photo", x.getString("photo_url"), "leader_name", leader.getString("name"),
				"leader_school", leader.getString("school"), "plays", course.getIntValue("plays"),
				"likes", course.getIntValue("likes"), "shares", course.getIntValue("shares"),
				"shoucangs", course.getIntValue("shoucangs"), "start_tm", course.getLongValue("start_tm"));
	}

	static JSONArray xuebas(Call c, List<JSONObject> users) {
		JSONArray r = new JSONArray();
		for (JSONObject u : users) {
			r.add(Store.obj("uid", u.getIntValue("user_id"), "name", u.getString("name"),
					"photo", u.getString("photo"), "school", u.getString("school"),
					"major", u.getString("profession"), "tags", u.getJSONArray("tags"),
					"likes", u.getString("likes")));
		}
		return r;
	}

	/** The groups with a live lesson now. */
	static JSONArray liveCast(Call c) {
		JSONArray r = new JSONArray();
		for (JSONObject x : c.store.list("xuetuans")) {
			JSONObject l = nextLesson(c.store, x.getString("channel_id"));
			if (l != null && l.getIntValue("status") == 1) {
				JSONArray members = x.getJSONArray("members");
				r.add(Store.obj("channel_id", x.getString("channel_id"), "channel_name", x.getString("channel_name"),
						"photo", x.getString("photo_url"), "members_count", members == null ? 0 : members.size(),
						"course", Store.obj("status", 1, "title", l.getString("title"),
								"time", new SimpleDateFormat("HH:mm").format(new Date(l.getLongValue("start_tm"))))));
			}
		}
		return r;
	}

	/** Lessons of the user's groups (all groups without a user). */
	static List<JSONObject> myLessons(Call c) {
		JSONObject me = c.user();
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject x : c.store.list("xuetuans")) {
			if (me == null || Store.contains(x.getJSONArray("members"), me.get("user_id"))) {
				r.addAll(lessons(c.store, x.getString("channel_id")));
			}
		}
		return r;
	}

	/** The next seven days with their number of lessons. */
	static JSONArray days(Call c) {
		JSONArray r = new JSONArray();
		Calendar day = Calendar.getInstance();
		SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd");
		for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			int num = 0;
			boolean going = false;
			for (JSONObject l : myLessons(c)) {
				if (key.format(new Date(l.getLongValue("start_tm"))).equals(key.format(day.getTime()))) {
					num++;
					going |= l.getIntValue("status") == 1;
				}
			}
			r.add(Store.obj("day", new SimpleDateFormat("MM-dd").format(day.getTime()), "weekday",
					(day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, "course_num", num, "going", going));
		}
		return r;
	}

	static String nextCourseTime(Call c) {
		long next = Long.MAX_VALUE;
		for (JSONObject l : myLessons(c)) {
			if (l.getIntValue("status") == 0) {
				next = Math.min(next, l.getLongValue("start_tm"));
			}
		}
		return next == Long.MAX_VALUE ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(next));
	}

	static String dayLabel(Date at) {
		SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd");
		return key.format(at).equals(key.format(new Date())) ? "今天" : new SimpleDateFormat("MM-dd").format(at);
	}
}
