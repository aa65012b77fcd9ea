/*
 * Stand-in for the app's server (see StubServer): favourites and questions to teachers.
 * /shoucang (add, getall with its paging by created_at_ts, cancel) keeps the favourites of each
 * user; /student/question (list, add) and /question (find) keep the questions a student asks.
 * Attachment urls in the data file that are paths under blob_dir become /blobs/ URLs at start.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class FavouriteApi {

	/** The wire names of shoucang_type 1..7 that the add call sends. */
	static final List<String> TYPES = java.util.Arrays.asList("text", "image", "voice", "tribe_post",
			"course", "forum_topic", "forum_answer");

	private static long lastTs;

	static void register(StubServer s) {
		s.on("/shoucang", FavouriteApi::shoucang);
		s.on("/student/question", FavouriteApi::studentQuestion);
		s.on("/question", c -> {
			JSONObject q = c.store.find("questions", "question_id", c.need("question_id"));
			if (q == null) {
				throw new Call.Fail(1, "no such question");
			}
			return Store.obj("question", question(c.store, q));
		});
		for (JSONObject q : s.store.list("questions")) {
			for (String key : new String[] {"attachs", "answer_attachs"}) {
				for (JSONObject a : Store.items(q, key)) {
					if (!a.getString("url").startsWith("http")) {
						a.put("url", "http://127.0.0.1:" + s.port() + "/blobs/" + a.getString("url"));
					}
				}
			}
		}
	}

	/** A new creation time (µs), later than every one before it. */
	static synchronized long now() {
		lastTs = Math.max(lastTs + 1, System.currentTimeMillis() * 1000);
		return lastTs;
	}

	private static JSONObject shoucang(Call c) {
		JSONObject u = c.login();
		int uid = u.getIntValue("user_id");
		String action = String.valueOf(c.action());
		switch (action) {
			case "add": {
				int type = TYPES.indexOf(c.need("shoucang_type")) + 1;
				if (type == 0) {
					throw new Call.Fail(1, "unknown shoucang_type");
				}
				JSONObject f = new JSONObject(new java.util.LinkedHashMap<>(c.params));
				f.remove("action");
				f.put("shoucang_id", c.store.nextId("favourites", "shoucang_id"));
				f.put("user_id", uid);
				f.put("shoucang_type", type);
				f.put("created_at_ts", now());
				c.store.list("favourites").add(f);
				return Store.obj("shoucang_id", f.get("shoucang_id"));
			}
			case "cancel": {
				JSONObject f = c.store.find("favourites", "shoucang_id", c.need("shoucang_id"));
				if (f == null || f.getIntValue("user_id") != uid) {
					throw new Call.Fail(1, "no such favourite");
				}
				c.store.list("favourites").remove(f);
				return null;
			}
			case "getall":
				return getall(c, uid);
			default:
				throw new Call.Fail(1, "unknown action " + action);
		}
	}

	/**
	 * Newest first, limit at a time: without created_at_ts the newest; with greater=1 the ones just
	 * newer than it, with greater=0 the ones older. has_more tells whether older ones remain.
	 */
	private static JSONObject getall(Call c, int uid) {
		String ts = c.str("created_at_ts");
		boolean newer = "1".equals(c.str("greater"));
		long anchor = ts == null || ts.isEmpty() ? -1 : Long.parseLong(ts);
		int limit = (int) c.num("limit", 10);
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject f : c.store.filter("favourites", "user_id", uid)) {
			long t = f.getLongValue("created_at_ts");
			if (anchor < 0 || (newer ? t > anchor : t < anchor)) {
				all.add(f);
			}
		}
		all.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("created_at_ts")));
		List<JSONObject> page = anchor >= 0 && newer
				? all.subList(Math.max(0, all.size() - limit), all.size())
				: all.subList(0, Math.min(limit, all.size()));
		JSONArray data = new JSONArray();
		for (JSONObject f : page) {
			data.add(favourite(c.store, f));
		}
		return Store.obj("has_more", !newer && all.size() > limit, "data", data);
	}

	/** A favourite in the wire form: the sender, the time and its kind's payload. */
	static JSONObject favourite(Store store, JSONObject f) {
		JSONObject r = Store.obj("shoucang_id", f.get("shoucang_id"), "shoucang_type", f.get("shoucang_type"),
				"created_at_ts", String.valueOf(f.getLongValue("created_at_ts")),
				"created_at_str", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(f.getLongValue("created_at_ts") / 1000)));
		JSONObject sender = store.user(f.get("sender_id"));
		if (sender != null) {
			r.put("sender_id", sender.get("user_id"));
			r.put("sender_name", sender.getString("name") != null ? sender.getString("name") : sender.getString("nickname"));
			r.put("sender_photo", sender.getString("photo"));
		}
		switch (f.getIntValue("shoucang_type")) {
			case 1:
				r.put("text", f.getString("text"));
				break;
			case 2:
			case 3:
				r.put("url", f.getString("url"));
				r.put("audio_length", f.getIntValue("audio_length"));
				break;
			case 4: {
				JSONObject p = store.find("posts", "post_id", f.get("post_id"));
				JSONObject t = p != null ? store.find("tribes", "tribe_id", p.get("tribe_id")) : null;
				r.put("tribe_post", p == null ? Store.obj("deleted", true, "post_id", f.get("post_id"))
						: Store.obj("deleted", false, "post_id", p.get("post_id"), "tribe_id", p.get("tribe_id"),
						"title", p.get("title"), "summary", p.get("summary"), "images", p.get("images"),
						"tribe_name", t != null ? t.get("tribe_name") : "", "tribe_icon", t != null ? t.get("tribe_icon") : ""));
				break;
			}
			case 5: {
				JSONObject course = store.find("courses", "course_id", f.get("course_id"));
				JSONObject x = course != null ? store.xuetuan(course.getString("channel_id")) : null;
				JSONArray leaders = x != null ? x.getJSONArray("leaders") : null;
				JSONObject leader = leaders != null && !leaders.isEmpty() ? store.user(leaders.get(0)) : null;
				r.put("channel_course", course == null ? Store.obj("deleted", true, "course_id", f.get("course_id"))
						: Store.obj("deleted", false, "course_id", course.get("course_id"), "title", course.get("title"),
						"photo", x != null ? x.get("photo_url") : "", "channel_name", x != null ? x.get("channel_name") : "",
						"leader_name", leader != null ? leader.get("name") : "",
						"leader_school", leader != null ? leader.get("school") : "", "images", new JSONArray()));
				break;
			}
			case 6:
			case 7: {
				boolean answer = f.getIntValue("shoucang_type") == 7;
				JSONObject a = answer ? store.find("answers", "id", f.get("answer_id")) : null;
				JSONObject topic = store.find("topics", "id", answer ? (a != null ? a.get("topic_id") : null) : f.get("topic_id"));
				JSONObject forum = topic != null ? store.find("forums", "id", topic.get("forum_id")) : null;
				JSONObject p = topic == null || (answer && a == null) ? Store.obj("deleted", true)
						: Store.obj("deleted", false, "topic_id", topic.get("id"), "title", topic.get("title"),
						"summary", answer ? a.get("content") : topic.get("content"),
						"images", answer ? a.get("images") : topic.get("images"), "uid", topic.get("user_id"),
						"forum_id", topic.get("forum_id"), "forum_name", forum != null ? forum.get("name") : "",
						"forum_icon", forum != null ? forum.get("icon") : "");
				if (answer) {
					p.put("answer_id", f.get("answer_id"));
				}
				r.put(answer ? "forum_answer" : "forum_topic", p);
				break;
			}
			default:
				break;
		}
		return r;
	}

	private static JSONObject studentQuestion(Call c) {
		JSONObject u = c.login();
		String action = String.valueOf(c.action());
		switch (action) {
			case "list": {
				// type 0 waiting for an answer, 1 answered, else all; newest first, paged.
				long type = c.num("type", 2);
				List<JSONObject> all = new ArrayList<>();
				for (JSONObject q : c.store.filter("questions", "user_id", u.get("user_id"))) {
					if (type > 1 || q.getIntValue("status") == type) {
						all.add(q);
					}
				}
				all.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("timestamp")));
				JSONObject d = new JSONObject();
				JSONArray questions = new JSONArray();
				for (JSONObject q : c.page(all, 10, d)) {
					questions.add(question(c.store, q));
				}
				d.put("questions", questions);
				return d;
			}
			case "add": {
				String text = c.need("text");
				JSONObject q = Store.obj("question_id", c.store.nextId("questions", "question_id"),
						"user_id", u.get("user_id"), "status", 0, "title", text.length() > 20 ? text.substring(0, 20) : text,
						"text", text, "subject_id", c.str("subject_id"), "tags", c.str("kemutag_ids"),
						"tutor_id", c.str("tutor"), "timestamp", System.currentTimeMillis() / 1000);
				JSONArray attachs = new JSONArray();
				String images = c.str("images");
				if (images != null && !images.isEmpty()) {
					for (String url : images.split(",")) {
						attachs.add(Store.obj("url", url, "name", url.substring(url.lastIndexOf('/') + 1), "is_image", true));
					}
				}
				q.put("attachs", attachs);
				c.store.list("questions").add(q);
				return Store.obj("question_id", q.get("question_id"));
			}
			default:
				throw new Call.Fail(1, "unknown action " + action);
		}
	}

	/** A question in the wire form the app parses (every field present). */
	static JSONObject question(Store store, JSONObject q) {
		JSONObject tutor = store.user(q.get("tutor_id"));
		JSONObject student = store.user(q.get("user_id"));
		long ts = q.getLongValue("timestamp");
		JSONObject r = Store.obj("question_id", q.get("question_id"), "status", q.getIntValue("status"),
				"actual_paid", q.getIntValue("actual_paid"), "cost", q.getIntValue("cost"),
				"live_seconds", q.getIntValue("live_seconds"), "text", q.getString("text"), "title", q.getString("title"),
				"create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ts * 1000)), "timestamp", ts,
				"answer_text", String.valueOf(q.getOrDefault("answer_text", "")),
				"answer_time", String.valueOf(q.getOrDefault("answer_time", "")),
				"tutor", tutor != null ? Store.obj("name", tutor.get("name"), "photo", tutor.get("photo"), "user_id", tutor.get("user_id")) : new JSONObject(),
				"student", student != null ? Store.obj("name", student.get("name"), "photo", student.get("photo"), "user_id", student.get("user_id")) : new JSONObject(),
				"review", q.getJSONObject("review") != null ? q.getJSONObject("review") : new JSONObject(),
				"comments", q.getJSONArray("comments") != null ? q.getJSONArray("comments") : new JSONArray());
		for (String key : new String[] {"attachs", "answer_attachs"}) {
			JSONArray out = new JSONArray();
			for (JSONObject a : Store.items(q, key)) {
				out.add(Store.obj("url", a.getString("url"), "name", a.getString("name"),
						"is_image", a.getBooleanValue("is_image"), "source", String.valueOf(a.getOrDefault("source", "")),
						"oid", String.valueOf(a.getOrDefault("oid", ""))));
			}
			r.put(key, out);
		}
		return r;
	}
}
