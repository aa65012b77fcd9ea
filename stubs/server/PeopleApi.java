/*
 * Stand-in for the app's server (see StubServer): people's pages and the teacher search.
 * /search finds tutors by keyword (name, school, profession), subject (config subject id, matched
 * against the tutor's tags and profession), gender (sex 0 male, 1 female; 2 any), school (college)
 * and fee band (pay 1..3: 60-120, 120-180, 180-300 per hour), sorted by likes (popular) or fee.
 * /tutor/profile?action=get is a tutor's page with their groups (lesson_status 3 = ended);
 * action=follow adds the user to the tutor's followers (counted as the page's total_like).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class PeopleApi {

	static final int[][] FARES = {{0, Integer.MAX_VALUE}, {60, 120}, {120, 180}, {180, 300}};

	static void register(StubServer s) {
		s.on("/search", PeopleApi::search);
		s.on("/tutor/profile", c -> {
			if ("follow".equals(c.action())) {
				JSONObject me = c.login();
				JSONObject t = c.store.user(c.need("user_id"));
				if (t == null || t.getIntValue("utype") != 2) {
					throw new Call.Fail(1, "no such tutor");
				}
				JSONArray fans = t.getJSONArray("followers");
				if (fans == null) {
					t.put("followers", fans = new JSONArray());
				}
				if (!Store.contains(fans, me.get("user_id"))) {
					fans.add(me.get("user_id"));
				}
				return null;
			}
			if (!"get".equals(c.action())) {
				throw new Call.Fail(1, "unknown action " + c.action());
			}
			return tutor(c);
		});
	}

	static JSONObject search(Call c) {
		String q = c.str("q") == null ? "" : c.str("q");
		String subject = "";
		for (Object o : c.store.db.getJSONObject("config").getJSONArray("subject")) {
			if (String.valueOf(((JSONObject) o).get("id")).equals(c.str("subject"))) {
				subject = ((JSONObject) o).getString("name");
			}
		}
		int[] fare = FARES[(int) Math.min(3, Math.max(0, c.num("pay", 0)))];
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject u : c.store.filter("users", "utype", 2)) {
			String text = u.getString("name") + u.getString("school") + u.getString("profession");
			String tags = String.valueOf(u.getJSONArray("tags")) + u.getString("profession");
			double price = u.getDoubleValue("online_price");
			if (text.contains(q) && tags.contains(subject) && (c.num("gender", 2) == 2 || c.num("gender", 2) == u.getIntValue("sex"))
					&& (c.str("college") == null || c.str("college").isEmpty() || c.str("college").equals(u.getString("school")))
					&& price >= fare[0] && price <= fare[1]) {
				found.add(u);
			}
		}
		String field = "popular".equals(c.str("order_field")) ? "likes" : "online_price";
		Comparator<JSONObject> order = Comparator.comparingDouble(u -> u.getDoubleValue(field));
		found.sort("asc".equals(c.str("order_by")) ? order : order.reversed());
		JSONObject me = c.user();
		JSONArray tutors = new JSONArray();
		JSONObject d = new JSONObject();
		for (JSONObject u : c.page(found, 10, d)) {
			int id = u.getIntValue("user_id");
			int mine = me == null ? 0 : me.getIntValue("user_id");
			JSONArray tagList = u.getJSONArray("tags");
			tutors.add(Store.obj("user_id", id, "name", u.getString("name"), "photo", str(u, "photo"),
					"cid", mine == 0 ? "" : "P:" + Math.min(id, mine) + ":" + Math.max(id, mine),
					"good_review", u.getIntValue("good_review"), "school", str(u, "school"),
					"education", str(u, "education"), "profession", str(u, "profession"),
					"best_subjects", tagList == null ? "" : String.join(" ", tagList.toJavaList(String.class)),
					"online_price", u.getDoubleValue("online_price")));
		}
		d.put("tutors", tutors);
		return d;
	}

	static String str(JSONObject o, String key) {
		return o.getString(key) == null ? "" : o.getString(key);
	}

	/** A tutor's page (user_id) in the form ResponseParser.parseTeacherDetail reads. */
	static JSONObject tutor(Call c) {
		JSONObject u = c.store.user(c.need("user_id"));
		if (u == null || u.getIntValue("utype") != 2) {
			throw new Call.Fail(1, "no such tutor");
		}
		int uid = u.getIntValue("user_id");
		JSONObject me = c.user();
		int mine = me == null ? 0 : me.getIntValue("user_id");
		JSONArray groups = new JSONArray();
		int students = 0;
		for (JSONObject x : c.store.list("xuetuans")) {
			if (Store.contains(x.getJSONArray("leaders"), uid)) {
				JSONObject g = GroupApi.contact(c.store, x);
				JSONObject lesson = HomeApi.nextLesson(c.store, x.getString("channel_id"));
				g.put("lesson_status", lesson == null ? 3 : lesson.getIntValue("status") == 1 ? 0 : 1);
				g.put("next_lesson_begin_str", "");
				g.put("current_user_in_this_xuetuan", Store.contains(x.getJSONArray("members"), mine));
				groups.add(g);
				students += x.getJSONArray("members").size() - 1;
			}
		}
		JSONObject d = Store.obj("user_id", uid, "cid", mine == 0 || mine == uid ? "" : "P:" + Math.min(uid, mine) + ":" + Math.max(uid, mine),
				"name", str(u, "name"), "photo", str(u, "photo"), "full_photo", str(u, "photo"), "school", str(u, "school"),
				"profession", str(u, "profession"), "education", str(u, "education"), "sign_text", str(u, "sign_text"),
				"introduction", str(u, "introduction"), "experience", str(u, "experience"), "interest", "",
				"level", u.getIntValue("level"), "sex", u.getIntValue("sex"), "city", u.getIntValue("city"),
				"province", u.getIntValue("province"), "status", 0, "enabled", true, "auth_approved", true,
				"good_review", u.getIntValue("good_review"), "bad_review", u.getIntValue("bad_review"),
				"general_review", u.getIntValue("general_review"), "online_price", u.getDoubleValue("online_price"),
				"offline_price", 0, "last_chat_time", 0, "last_chat_text", "", "unread_chat", 0, "wap_home_url", "",
				"total_seconds_of_lesson", u.getIntValue("total_seconds_of_lesson"),
				"total_of_sloved_question", u.getIntValue("total_of_sloved_question"),
				"total_like", u.getIntValue("likes") + (u.getJSONArray("followers") == null ? 0 : u.getJSONArray("followers").size()), "total_student", students,
				"tags", u.getJSONArray("tags") != null ? u.getJSONArray("tags") : new JSONArray(),
				"location", new JSONArray(), "schedule_list", new JSONArray(),
				"reviews", Store.obj("has_more", false, "data", new JSONArray()),
				"course_reviews", Store.obj("has_more", false, "data", new JSONArray()), "xuetuans", groups);
		return d;
	}
}
