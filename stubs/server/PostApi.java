/*
 * Stand-in for the app's server (see StubServer): a tribe's posts and their comments, beside
 * TribeApi's latest-posts list and delete (handlers of one path chain by action). /buluo/post:
 * the posts of a tribe (tribe_id; sort 1 newest, 2 most commented; offset paging), action=add
 * (tribe_id, title, text, images as a comma list), action=detail (id), method=reportspam (id: the
 * user's report is kept on the post). /buluo/comment: list (post_id; sort 1 hot = most replied, 2
 * by time) and action=add (post_id, text and/or image, reply_id: the floor it answers).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class PostApi {

	static void register(StubServer s) {
		s.on("/buluo/post", c -> {
			if ("reportspam".equals(c.str("method"))) {
				JSONObject u = c.login();
				JSONObject post = post(c, c.need("id"));
				JSONArray reports = post.getJSONArray("reports");
				if (reports == null) {
					post.put("reports", reports = new JSONArray());
				}
				reports.add(u.get("user_id"));
				return null;
			}
			if ("add".equals(c.action())) {
				JSONObject u = c.login();
				if (c.store.find("tribes", "tribe_id", c.need("tribe_id")) == null) {
					throw new Call.Fail(1, "no such tribe");
				}
				JSONArray images = new JSONArray();
				for (String url : String.valueOf(c.str("images")).split(",")) {
					if (!url.isEmpty() && !"null".equals(url)) {
						images.add(url);
					}
				}
				JSONObject p = Store.obj("post_id", c.store.nextId("posts", "post_id"), "tribe_id",
						(int) c.num("tribe_id", 0), "user_id", u.get("user_id"), "title", c.need("title"),
						"summary", c.need("text"), "images", images);
				c.store.list("posts").add(p);
				return view(c, p);
			}
			if ("detail".equals(c.action())) {
				return view(c, post(c, c.need("id")));
			}
			if (c.str("tribe_id") == null || c.action() != null) {
				throw new Call.Fail(1, "unknown action " + c.action());
			}
			List<JSONObject> all = new ArrayList<>(c.store.filter("posts", "tribe_id", c.str("tribe_id")));
			Comparator<JSONObject> newest = Comparator.comparingInt((JSONObject p) -> -p.getIntValue("post_id"));
			all.sort(c.num("sort", 1) == 2 ? Comparator.comparingInt((JSONObject p) -> -comments(c, p).size())
					.thenComparing(newest) : newest);
			JSONObject d = new JSONObject();
			JSONArray posts = new JSONArray();
			for (JSONObject p : c.page(all, 10, d)) {
				posts.add(view(c, p));
			}
			d.put("posts", posts);
			return d;
		});
		s.on("/buluo/comment", c -> {
			JSONObject post = post(c, c.need("post_id"));
			if ("add".equals(c.action())) {
				JSONObject u = c.login();
				String text = c.str("text") == null ? "" : c.str("text");
				if (text.isEmpty() && (c.str("image") == null || c.str("image").isEmpty()) || text.length() > 200) {
					throw new Call.Fail(1, "评论为空或超过200字");
				}
				c.store.list("post_comments").add(Store.obj("comment_id", c.store.nextId("post_comments", "comment_id"),
						"post_id", post.get("post_id"), "floor", comments(c, post).size() + 1, "user_id", u.get("user_id"),
						"text", text, "image", c.str("image") == null ? "" : c.str("image"),
						"reply_id", c.str("reply_id") == null ? "" : c.str("reply_id")));
				return null;
			}
			List<JSONObject> all = comments(c, post);
			if (c.num("sort", 2) == 1) {
				all.sort(Comparator.comparingInt((JSONObject o) -> -c.store.filter("post_comments", "reply_id",
						o.get("comment_id")).size()));
			}
			JSONObject d = new JSONObject();
			JSONArray list = new JSONArray();
			for (JSONObject o : c.page(all, 20, d)) {
				JSONObject v = new JSONObject(o);
				v.put("user", Store.publicUser(c.store.user(o.get("user_id"))));
				list.add(v);
			}
			d.put("comments", list);
			return d;
		});
	}

	static JSONObject post(Call c, String id) {
		JSONObject p = c.store.find("posts", "post_id", id);
		if (p == null) {
			throw new Call.Fail(1, "帖子不存在");
		}
		return p;
	}

	static List<JSONObject> comments(Call c, JSONObject post) {
		return c.store.filter("post_comments", "post_id", post.get("post_id"));
	}

	/** The post as the app reads it: with its author, tribe name and comment count. */
	static JSONObject view(Call c, JSONObject p) {
		JSONObject v = new JSONObject(p);
		JSONObject tribe = c.store.find("tribes", "tribe_id", p.get("tribe_id"));
		JSONObject author = c.store.user(p.get("user_id"));
		v.remove("reports");
		v.put("tribe_name", tribe != null ? tribe.getString("tribe_name") : "");
		v.put("user", author != null ? Store.publicUser(author) : null);
		v.put("comments", comments(c, p).size());
		return v;
	}
}
