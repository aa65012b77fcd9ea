/*
 * Stand-in for the app's server (see StubServer): the study-group (学团) endpoints of the group
 * page and the people's group lists: /xuetuan (detail, byuser, getusers), /xuetuan/notice (add,
 * list), /xuetuan/user (join, quit). A group with a price is joined only against a balance (fen,
 * see PayApi) that covers it, which the join spends.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class GroupApi {

	static void register(StubServer s) {
		s.on("/xuetuan", c -> {
			String action = c.action();
			if ("byuser".equals(action)) {
				return byUser(c);
			}
			if ("list".equals(action)) {
				return list(c);
			}
			JSONObject x = group(c);
			if ("getusers".equals(action)) {
				JSONArray users = new JSONArray();
				for (Object id : x.getJSONArray("members")) {
					JSONObject u = c.store.user(id);
					users.add(Store.obj("user_id", u.getIntValue("user_id"), "name", u.getString("name"),
							"photo_url", u.getString("photo"), "role", Store.contains(x.getJSONArray("leaders"), id) ? 1 : 0));
				}
				return Store.obj("users", users);
			}
			if (!"detail".equals(action)) {
				throw new Call.Fail(1, "unknown action " + action);
			}
			return detail(c, x);
		});
		s.on("/suggest/channel", GroupApi::list);
		s.on("/xuetuan/notice", c -> {
			JSONObject x = group(c);
			if ("add".equals(c.action())) {
				JSONObject me = c.login();
				if (!Store.contains(x.getJSONArray("leaders"), me.get("user_id"))) {
					throw new Call.Fail(1, "只有团长可以发布公告");
				}
				c.store.list("notices").add(Store.obj("id", c.store.nextId("notices", "id"), "channel_id",
						x.getString("channel_id"), "user_id", me.get("user_id"), "title", c.need("title"), "text", c.need("text")));
				return null;
			}
			JSONArray notices = new JSONArray();
			for (JSONObject n : c.store.filter("notices", "channel_id", x.getString("channel_id"))) {
				notices.add(0, Store.obj("index", n.getIntValue("id"), "title", n.getString("title"),
						"summary", n.getString("text"), "created_at_text", ""));
			}
			return Store.obj("notices", notices);
		});
		s.on("/xuetuan/user", c -> {
			JSONObject me = c.login();
			JSONObject x = group(c);
			JSONArray members = x.getJSONArray("members");
			Object uid = me.get("user_id");
			if ("quit".equals(c.action())) {
				// QuitXuetuanActivity sends the user's mobile to confirm; the contacts' long press sends none.
				if (c.str("mobile") != null && !c.str("mobile").equals(me.getString("mobile"))) {
					throw new Call.Fail(1, "手机号不对");
				}
				members.removeIf(id -> String.valueOf(id).equals(String.valueOf(uid)));
				return null;
			}
			if (!"join".equals(c.action())) {
				throw new Call.Fail(1, "unknown action " + c.action());
			}
			JSONObject d = contact(c.store, x);
			int price = price(x);
			if (Store.contains(members, uid)) {
				d.putAll(Store.obj("err_code", 0, "err_content", ""));
			} else if (members.size() >= x.getIntValue("max_num_of_users")) {
				d.putAll(Store.obj("err_code", 2, "err_content", "学团已满"));
			} else if (me.getLongValue("balance") < price * 100L) {
				d.putAll(Store.obj("err_code", 1, "err_content", "余额不足，请先充值"));
			} else {
				if (price > 0) {
					PayApi.spend(c, me, price * 100L, x.getString("channel_name"));
				}
				members.add(uid);
				x.put("updated_at", System.currentTimeMillis() * 1000L);
				d.putAll(Store.obj("err_code", 0, "err_content", "", "attention", x.getString("description")));
			}
			return d;
		});
	}

	static JSONObject group(Call c) {
		JSONObject x = c.store.xuetuan(c.need("channel_id"));
		if (x == null) {
			throw new Call.Fail(1, "no such xuetuan");
		}
		return x;
	}

	static int price(JSONObject x) {
		String p = x.getString("price");
		return p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
	}

	/** The group detail in the page's form (group_type 0: a group with leaders). */
	static JSONObject detail(Call c, JSONObject x) {
		JSONObject me = c.user();
		JSONArray members = x.getJSONArray("members");
		boolean joined = me != null && Store.contains(members, me.get("user_id"));
		JSONArray courses = new JSONArray();
		Object uid = me == null ? null : me.get("user_id");
		for (JSONObject l : HomeApi.lessons(c.store, x.getString("channel_id"))) {
			// A lesson that has started was started at its planned time.
			int status = l.getIntValue("status");
			courses.add(Store.obj("title", l.getString("title"), "start_plan", "", "status", status,
					"course_id", l.getIntValue("course_id"), "start_timestamp_plan", String.valueOf(l.getLongValue("start_tm") * 1000),
					"end_timestamp_plan", String.valueOf(l.getLongValue("end_tm") * 1000),
					"start_timestamp_actual", status == 1 || status == 2 ? String.valueOf(l.getLongValue("start_tm") * 1000) : "",
					"end_timestamp_actual", status == 2 ? String.valueOf(l.getLongValue("end_tm") * 1000) : "",
					"length", "", "desc", "", "can_play", joined, "can_attend", joined,
					"played", uid != null && Store.contains(l.getJSONArray("played_by"), uid),
					"reviewd", CourseApi.reviewed(c.store, l, uid)));
		}
		JSONArray notices = new JSONArray();
		List<JSONObject> ns = c.store.filter("notices", "channel_id", x.getString("channel_id"));
		if (!ns.isEmpty()) {
			JSONObject n = ns.get(ns.size() - 1);
			notices.add(Store.obj("title", n.getString("title"), "text", n.getString("text")));
		}
		JSONObject d = Store.obj("id", x.getIntValue("channel_id"), "group_type", 0, "name",
				x.getString("channel_name"), "photo", x.getString("photo_url"), "description",
				x.getString("description"), "tags", x.getJSONArray("tags") != null ? x.getJSONArray("tags") : new JSONArray(),
				"num_of_users", members.size(), "max_num_of_users", x.getIntValue("max_num_of_users"),
				"cost", price(x), "prime_cost", price(x), "joined", joined,
				"role", me != null && Store.contains(x.getJSONArray("leaders"), me.get("user_id")) ? 1 : 0,
				"courses", courses, "notices", notices, "review_tags", new JSONArray());
		JSONArray leaders = new JSONArray();
		for (Object id : x.getJSONArray("leaders")) {
			JSONObject u = c.store.user(id);
			leaders.add(Store.obj("user_id", u.getIntValue("user_id"), "user_type", u.getIntValue("utype"),
					"name", u.getString("name"), "school", u.getString("school"),
					"education", u.getString("education"), "photo_url", u.getString("photo")));
		}
		d.put("leaders", leaders);
		return d;
	}

	/** The group as a chat contact and a row of the people's group lists (bean.Channel). */
	static JSONObject contact(Store s, JSONObject x) {
		JSONArray leaders = new JSONArray();
		for (Object id : x.getJSONArray("leaders")) {
			JSONObject u = s.user(id);
			leaders.add(Store.obj("user_id", u.getIntValue("user_id"), "sex", u.getIntValue("sex"),
					"name", u.getString("name"), "photo_url", u.getString("photo") != null ? u.getString("photo") : "",
					"school", u.getString("school") != null ? u.getString("school") : ""));
		}
		JSONArray members = x.getJSONArray("members");
		JSONObject chat = s.find("chats", "cid", x.getString("channel_id"));
		return Store.obj("channel_id", x.getString("channel_id"), "channel_name", x.getString("channel_name"),
				"channel_no", x.getIntValue("channel_id"), "description", x.getString("description"),
				"photo_url", x.getString("photo_url"), "leaders", leaders, "num_of_users", members.size(),
				"max_num_of_users", x.getIntValue("max_num_of_users"),
				"can_join", members.size() < x.getIntValue("max_num_of_users"), "tags", x.getJSONArray("tags"),
				"forum_id", x.getIntValue("forum_id"), "last_chat_time", chat != null ? ChannelApi.lastTime(chat) : 0);
	}

	static JSONObject byUser(Call c) {
		String uid = c.need("user_id");
		JSONArray list = new JSONArray();
		for (JSONObject x : c.store.list("xuetuans")) {
			if (Store.contains(x.getJSONArray("members"), uid)) {
				list.add(contact(c.store, x));
			}
		}
		return Store.obj("xuetuans", list);
	}

	/**
	 * The finder's category page: the categories (the data's xuetuan_categories, each with its
	 * sub-categories "sub"), the chosen one's sub-categories, and all the groups of the chosen
	 * sub-category (the app asks for page 0 only and shows what it gets) (top_category, sub_category params; sub_category 0 = the first one of the
	 * category; a group belongs to the sub-category its sub_category names).
	 */
	static JSONObject list(Call c) {
		List<JSONObject> categories = c.store.list("xuetuan_categories");
		long topId = c.num("top_category", 0);
		// No category asked for: the finder's first page, the categories over all the groups.
		JSONObject top = topId == 0 ? Store.obj("id", 0) : c.store.find("xuetuan_categories", "id", topId);
		if (top == null) {
			throw new Call.Fail(1, "no such category");
		}
		JSONArray subs = top.getJSONArray("sub");
		long sub = c.num("sub_category", 0);
		if (sub == 0 && subs != null && !subs.isEmpty()) {
			sub = subs.getJSONObject(0).getLongValue("id");
		}
		JSONArray groups = new JSONArray();
		int page = (int) c.num("p", 0);
		for (JSONObject x : c.store.list("xuetuans")) {
			if (topId == 0 || sub == x.getLongValue("sub_category")) {
				JSONObject leader = c.store.user(x.getJSONArray("leaders").get(0));
				JSONObject lesson = HomeApi.nextLesson(c.store, x.getString("channel_id"));
				boolean live = lesson != null && lesson.getIntValue("status") == 1;
				groups.add(Store.obj("channel_id", x.getString("channel_id"), "channel_name", x.getString("channel_name"),
						"photo_url", x.getString("photo_url"), "num_of_users", x.getJSONArray("members").size(),
						"tags", x.getJSONArray("tags"), "status", live ? 0 : 1, "status_text", live ? "正在上课" : "",
						"leader", Store.obj("name", leader.getString("name"), "photo_url", leader.getString("photo"))));
			}
		}
		JSONArray tops = new JSONArray();
		for (JSONObject t : categories) {
			tops.add(Store.obj("id", t.get("id"), "name", t.get("name"), "icon", t.get("icon"), "rgb", t.get("rgb")));
		}
		return Store.obj("p", page, "select_top_category_id", top.get("id"), "select_sub_category_id", sub,
				"top_category", tops, "sub_category", subs != null ? subs : new JSONArray(), "xuetuan", groups);
	}
}
