/*
 * Stand-in for the app's server (see StubServer): the Q&A forum (问吧). /forum/home (the tab feed),
 * /forum (home: one forum's topics; reportspam), /forum/topic, /forum/answer, /forum/reply (a
 * comment on an answer) and /forum/user (my notices, questions, answers, follows; read_all);
 * favourites of topics and answers go to /shoucang (FavouriteApi). A topic holds followers (user ids); an answer stars
 * (user ids) and replies ({id, user_id, content, ctime}). A new answer, star, follow or comment
 * leaves a notice (forum_notifies) for the author it concerns.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class ForumApi {

	static final int PAGE = 10;

	static void register(StubServer s) {
		s.on("/forum/home", ForumApi::feed);
		s.on("/forum", c -> {
			if ("reportspam".equals(c.action())) {
				c.login();
				c.need("source_id");
				return null;
			}
			JSONObject forum = need(c, "forums", c.need("id"));
			JSONObject d = Store.obj("forum", forumView(c.store, forum));
			List<JSONObject> topics = newest(c.store.filter("topics", "forum_id", forum.getString("id")));
			d.put("topic_list", feedItems(c, c.page(topics, PAGE, d)));
			return d;
		});
		s.on("/forum/topic", ForumApi::topic);
		s.on("/forum/answer", ForumApi::answer);
		s.on("/forum/reply", c -> {
			JSONObject me = c.login();
			JSONObject a = need(c, "answers", c.need("answer_id"));
			JSONObject r = Store.obj("id", nextReplyId(c.store), "user_id", me.getIntValue("user_id"),
					"content", c.need("content"), "ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			Store.items(a, "replies").add(r);
			notice(c, a.getString("user_id"), me, 3, a, a.getString("content"));
			return Store.obj("reply", r);
		});
		s.on("/forum/user", ForumApi::user);
	}

	/** The 问吧 tab: every forum, the ones the user may ask in, and the newest topics and answers. */
	static JSONObject feed(Call c) {
		JSONObject me = c.user();
		JSONArray forums = new JSONArray();
		JSONArray ids = new JSONArray();
		for (JSONObject f : c.store.list("forums")) {
			forums.add(forumView(c.store, f));
			ids.add(f.getString("id"));
		}
		JSONObject d = Store.obj("recommend_forum", forums, "publish_forum", ids, "unread",
				me == null ? 0 : unread(c, me.getString("user_id")));
		List<JSONObject> all = new ArrayList<>(c.store.list("topics"));
		all.addAll(c.store.list("answers"));
		Collections.sort(all, (a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
		JSONArray list = new JSONArray();
		for (JSONObject o : c.page(all, PAGE, d)) {
			if (o.containsKey("topic_id")) {
				JSONObject t = c.store.find("topics", "id", o.getString("topic_id"));
				JSONObject f = Store.obj("type", 1, "id", o.getIntValue("id"), "title", t.getString("title"),
						"content", o.getString("content"), "images", images(o), "thumbnail", first(o));
				list.add(Store.obj("user", userView(c.store, o), "forum", forumOf(c.store, t), "feed", f));
			} else {
				list.add(feedItem(c, o));
			}
		}
		d.put("feed_list", list);
		return d;
	}

	static JSONObject topic(Call c) throws Exception {
		String action = String.valueOf(c.action());
		if ("add".equals(action)) {
			JSONObject me = c.login();
			JSONObject forum = need(c, "forums", c.need("forum_id"));
			JSONObject t = Store.obj("id", c.store.nextId("topics", "id"), "forum_id", forum.getIntValue("id"),
					"user_id", me.getIntValue("user_id"), "title", c.need("title"), "content", c.str("content"),
					"images", parseImages(c), "time", System.currentTimeMillis(), "followers", new JSONArray());
			c.store.list("topics").add(t);
			return Store.obj("topic", topicView(c, t));
		}
		JSONObject t = need(c, "topics", c.need("id"));
		JSONObject me = "detail".equals(action) || "more_answer".equals(action) ? c.user() : c.login();
		String uid = me == null ? null : me.getString("user_id");
		JSONArray followers = t.getJSONArray("followers");
		if (followers == null) {
			t.put("followers", followers = new JSONArray());
		}
		switch (action) {
			case "follow":
				if (!Store.contains(followers, uid)) {
					followers.add(me.getIntValue("user_id"));
					notice(c, t.getString("user_id"), me, 2, t, t.getString("title"));
				}
				return null;
			case "unfollow":
				followers.removeIf(id -> String.valueOf(id).equals(uid));
				return null;
			case "delete":
				if (!t.getString("user_id").equals(uid)) {
					throw new Call.Fail(1, "只能删除自己的话题");
				}
				c.store.list("topics").remove(t);
				c.store.list("answers").removeAll(c.store.filter("answers", "topic_id", t.getString("id")));
				return null;
			default:
				read(c, uid);
				JSONObject d = new JSONObject();
				List<JSONObject> answers = newest(c.store.filter("answers", "topic_id", t.getString("id")));
				JSONArray list = new JSONArray();
				for (JSONObject a : c.page(answers, PAGE, d)) {
					list.add(Store.obj("user", userView(c.store, a), "answer", answerView(a, uid)));
				}
				d.putAll(Store.obj("forum", forumOf(c.store, t), "user", userView(c.store, t),
						"topic", topicView(c, t), "answer_list", list, "delete", t.getString("user_id").equals(uid),
						"fav_id", favId(c, uid, "topic_id", t.getString("id"))));
				return d;
		}
	}

	static JSONObject answer(Call c) throws Exception {
		String action = String.valueOf(c.action());
		if ("add".equals(action)) {
			JSONObject me = c.login();
			JSONObject t = need(c, "topics", c.need("topic_id"));
			JSONObject a = Store.obj("id", c.store.nextId("answers", "id"), "topic_id", t.getIntValue("id"),
					"user_id", me.getIntValue("user_id"), "content", c.need("content"), "images", parseImages(c),
					"time", System.currentTimeMillis(), "stars", new JSONArray(), "replies", new JSONArray());
			c.store.list("answers").add(a);
			notice(c, t.getString("user_id"), me, 0, a, t.getString("title"));
			for (Object f : t.getJSONArray("followers") == null ? new JSONArray() : t.getJSONArray("followers")) {
				notice(c, String.valueOf(f), me, 4, a, t.getString("title"));
			}
			return Store.obj("answer", answerView(a, me.getString("user_id")));
		}
		JSONObject a = need(c, "answers", c.need("id"));
		JSONObject me = "detail".equals(action) || "more".equals(action) ? c.user() : c.login();
		String uid = me == null ? null : me.getString("user_id");
		JSONArray stars = a.getJSONArray("stars");
		if (stars == null) {
			a.put("stars", stars = new JSONArray());
		}
		switch (action) {
			case "star":
				if (Store.contains(stars, uid)) {
					stars.removeIf(id -> String.valueOf(id).equals(uid));
				} else {
					stars.add(me.getIntValue("user_id"));
					notice(c, a.getString("user_id"), me, 1, a, a.getString("content"));
				}
				return Store.obj("star", stars.size(), "has_star", Store.contains(stars, uid));
			case "delete":
				if (!a.getString("user_id").equals(uid)) {
					throw new Call.Fail(1, "只能删除自己的回答");
				}
				c.store.list("answers").remove(a);
				return null;
			default:
				read(c, uid);
				JSONObject t = c.store.find("topics", "id", a.getString("topic_id"));
				JSONObject d = new JSONObject();
				List<JSONObject> replies = new ArrayList<>(Store.items(a, "replies"));
				JSONArray list = new JSONArray();
				for (JSONObject r : c.page(replies, PAGE, d)) {
					list.add(Store.obj("user", userView(c.store, r), "reply", r));
				}
				d.putAll(Store.obj("user", userView(c.store, a), "answer", answerView(a, uid),
						"forum", forumOf(c.store, t), "topic", topicView(c, t), "reply_list", list,
						"delete", a.getString("user_id").equals(uid),
						"fav_id", favId(c, uid, "answer_id", a.getString("id"))));
				return d;
		}
	}

	static JSONObject user(Call c) {
		JSONObject me = c.login();
		String uid = me.getString("user_id");
		JSONObject d = new JSONObject();
		JSONArray list = new JSONArray();
		switch (String.valueOf(c.action())) {
			case "read_all":
				for (JSONObject n : c.store.filter("forum_notifies", "user_id", uid)) {
					n.put("read", true);
				}
				return null;
			case "notify":
				for (JSONObject n : c.page(newest(c.store.filter("forum_notifies", "user_id", uid)), PAGE, d)) {
					JSONObject o = Store.obj("id", n.getIntValue("id"), "action_id", n.getIntValue("action_id"),
							"type", n.getIntValue("type"), "status", n.getBooleanValue("read") ? 1 : 0,
							"title", n.getString("title"), "mini_title", n.getString("mini_title"),
							"source_name", n.getString("source_name"), "star", n.getIntValue("star"),
							"images", images(n));
					list.add(o);
				}
				d.put("notify_list", list);
				d.put("un_read", unread(c, uid));
				return d;
			case "topic":
				for (JSONObject t : c.page(newest(c.store.filter("topics", "user_id", uid)), PAGE, d)) {
					list.add(summary(c, t));
				}
				d.put("topic_list", list);
				return d;
			case "answer":
				for (JSONObject a : c.page(newest(c.store.filter("answers", "user_id", uid)), PAGE, d)) {
					JSONObject t = c.store.find("topics", "id", a.getString("topic_id"));
					list.add(Store.obj("user", Store.obj("id", me.getIntValue("user_id"), "name", me.getString("name")),
							"topic", Store.obj("id", t.getIntValue("id"), "title", t.getString("title"), "images", images(t)),
							"answer", Store.obj("id", a.getIntValue("id"), "content", a.getString("content"),
									"star", Store.items(a, "stars").size())));
				}
				d.put("answer_list", list);
				return d;
			default:
				List<JSONObject> followed = new ArrayList<>();
				for (JSONObject t : c.store.list("topics")) {
					if (Store.contains(t.getJSONArray("followers"), uid)) {
						followed.add(t);
					}
				}
				for (JSONObject t : c.page(newest(followed), PAGE, d)) {
					list.add(summary(c, t));
				}
				d.put("topic_list", list);
				return d;
		}
	}

	/** Leaves a notice for the user (not for one's own act): type 2 names a topic, others an answer. */
	static void notice(Call c, String userId, JSONObject from, int type, JSONObject item, String mini) {
		if (userId == null || userId.equals(from.getString("user_id"))) {
			return;
		}
		JSONObject t = item.containsKey("topic_id") ? c.store.find("topics", "id", item.getString("topic_id")) : item;
		c.store.list("forum_notifies").add(Store.obj("id", c.store.nextId("forum_notifies", "id"),
				"user_id", Integer.parseInt(userId), "type", type, "action_id", item.getIntValue("id"),
				"topic_id", t.getIntValue("id"), "title", t.getString("title"), "mini_title", mini,
				"content", from.getString("name") + " " + t.getString("title"), "source_name", from.getString("name"),
				"photo_url", first(item), "images", images(item), "read", false));
	}

	/** Opening what a notice names marks the notice read. */
	static void read(Call c, String uid) {
		JSONObject n = c.str("notify_id") == null ? null : c.store.find("forum_notifies", "id", c.str("notify_id"));
		if (n != null && n.getString("user_id").equals(uid)) {
			n.put("read", true);
		}
	}

	static int unread(Call c, String uid) {
		int n = 0;
		for (JSONObject o : c.store.filter("forum_notifies", "user_id", uid)) {
			n += o.getBooleanValue("read") ? 0 : 1;
		}
		return n;
	}

	static JSONObject feedItem(Call c, JSONObject t) {
		return Store.obj("user", userView(c.store, t), "forum", forumOf(c.store, t), "topic", topicView(c, t));
	}

	static JSONArray feedItems(Call c, List<JSONObject> topics) {
		JSONArray r = new JSONArray();
		for (JSONObject t : topics) {
			r.add(feedItem(c, t));
		}
		return r;
	}

	static JSONObject topicView(Call c, JSONObject t) {
		JSONObject me = c.user();
		JSONArray followers = t.getJSONArray("followers");
		return Store.obj("id", t.getIntValue("id"), "type", 0, "title", t.getString("title"),
				"content", t.getString("content"), "images", images(t), "thumbnail", first(t),
				"follow", followers == null ? 0 : followers.size(),
				"has_follow", me != null && Store.contains(followers, me.getString("user_id")),
				"reply", c.store.filter("answers", "topic_id", t.getString("id")).size());
	}

	static JSONObject summary(Call c, JSONObject t) {
		JSONObject v = topicView(c, t);
		return Store.obj("id", v.get("id"), "title", v.get("title"), "follow", v.get("follow"),
				"reply", v.get("reply"), "images", v.get("images"));
	}

	static JSONObject answerView(JSONObject a, String uid) {
		JSONArray stars = a.getJSONArray("stars");
		return Store.obj("id", a.getIntValue("id"), "content", a.getString("content"), "images", images(a),
				"thumbnail", first(a), "star", stars == null ? 0 : stars.size(),
				"has_star", Store.contains(stars, uid), "reply_count", Store.items(a, "replies").size());
	}

	static JSONObject forumView(Store s, JSONObject f) {
		JSONArray admins = new JSONArray();
		JSONObject admin = s.user(f.getString("admin"));
		if (admin != null) {
			admins.add(userView(s, Store.obj("user_id", admin.getIntValue("user_id"))));
		}
		return Store.obj("id", f.getString("id"), "name", f.getString("name"), "icon", f.getString("icon"),
				"admin", admins);
	}

	static JSONObject forumOf(Store s, JSONObject t) {
		JSONObject f = t == null ? null : s.find("forums", "id", t.getString("forum_id"));
		return f == null ? new JSONObject() : forumView(s, f);
	}

	/** The author of the item (its user_id) in the form the wenba models read. */
	static JSONObject userView(Store s, JSONObject item) {
		JSONObject u = s.user(item.getString("user_id"));
		return u == null ? new JSONObject() : Store.obj("id", u.getString("user_id"), "name", u.getString("name"),
				"photo", u.getString("photo"), "school", u.getString("school"), "utype", u.getIntValue("utype"));
	}

	static int favId(Call c, String uid, String key, String id) {
		for (JSONObject f : c.store.filter("favourites", "user_id", uid)) {
			if (id.equals(f.getString(key))) {
				return f.getIntValue("shoucang_id");
			}
		}
		return 0;
	}

	static int nextReplyId(Store s) {
		int max = 0;
		for (JSONObject a : s.list("answers")) {
			for (JSONObject r : Store.items(a, "replies")) {
				max = Math.max(max, r.getIntValue("id"));
			}
		}
		return max + 1;
	}

	/** The images param: a JSON array of picture URLs. */
	static JSONArray parseImages(Call c) {
		String v = c.str("images");
		return v == null || v.isEmpty() ? new JSONArray() : JSON.parseArray(v);
	}

	static JSONArray images(JSONObject o) {
		JSONArray a = o.getJSONArray("images");
		return a == null ? new JSONArray() : a;
	}

	static String first(JSONObject o) {
		JSONArray a = images(o);
		return a.isEmpty() ? "" : a.getString(0);
	}

	static List<JSONObject> newest(List<JSONObject> items) {
		List<JSONObject> r = new ArrayList<>(items);
		Collections.reverse(r);
		return r;
	}

	static JSONObject need(Call c, String collection, String id) {
		JSONObject o = c.store.find(collection, "id", id);
		if (o == null) {
			throw new Call.Fail(2, "内容已删除");
		}
		return o;
	}
}
