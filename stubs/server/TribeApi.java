/*
 * Stand-in for the app's server (see StubServer): tribes (部落) and their posts. /buluo lists the
 * tribes and the user's joined ones by cursor; /buluo/post lists the latest posts and deletes one
 * of the user's own (_method=delete, id).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

class TribeApi {

	static final int PAGE = 10;

	static void register(StubServer s) {
		s.on("/buluo", c -> {
			JSONObject u = c.user();
			List<JSONObject> all = c.store.list("tribes");
			List<JSONObject> joined = new ArrayList<>();
			for (JSONObject t : all) {
				JSONArray members = t.getJSONArray("members");
				if (u != null && Store.contains(members, u.get("user_id"))) {
					joined.add(t);
				}
			}
			int from = (int) Math.max(0, c.num("cursor", 0));
			int to = Math.min(joined.size(), from + PAGE);
			JSONObject d = new JSONObject();
			d.put("tribes", tribes(c, all));
			d.put("joined", tribes(c, joined.subList(Math.min(from, to), to)));
			d.put("next_cursor", to < joined.size() ? String.valueOf(to) : "");
			return d;
		});
		s.on("/buluo/post", c -> {
			if ("delete".equals(c.str("_method"))) {
				JSONObject u = c.login();
				JSONObject post = c.store.find("posts", "post_id", c.need("id"));
				if (post == null || post.getIntValue("user_id") != u.getIntValue("user_id")) {
					throw new Call.Fail(1, "不能删除这个帖子");
				}
				c.store.list("posts").remove(post);
				return Store.obj("id", post.get("post_id"));
			}
			List<JSONObject> all = new ArrayList<>(c.store.list("posts"));
			all.sort(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("post_id")));
			JSONArray posts = new JSONArray();
			JSONObject d = new JSONObject();
			for (JSONObject p : c.page(all, PAGE, d)) {
				JSONObject v = new JSONObject(new LinkedHashMap<>(p));
				JSONObject tribe = c.store.find("tribes", "tribe_id", p.get("tribe_id"));
				JSONObject author = c.store.user(p.get("user_id"));
				v.put("tribe_name", tribe != null ? tribe.getString("tribe_name") : "");
				v.put("user", author != null ? Store.publicUser(author) : null);
				posts.add(v);
			}
			d.put("posts", posts);
			return d;
		});
	}

	/** The tribes as the app reads them, with their post and member counts. */
	private static JSONArray tribes(Call c, List<JSONObject> list) {
		JSONArray r = new JSONArray();
		for (JSONObject t : list) {
			JSONObject v = new JSONObject(new LinkedHashMap<>(t));
			v.remove("members");
			v.put("topics_count", c.store.filter("posts", "tribe_id", t.get("tribe_id")).size());
			v.put("members_count", t.containsKey("members") ? t.getJSONArray("members").size() : 0);
			v.put("new_follows", t.getIntValue("new_follows"));
			r.add(v);
		}
		return r;
	}
}
