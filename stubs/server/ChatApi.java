/*
 * Stand-in for the app's server (see StubServer): the chat endpoints. /chat (person chats, by
 * cid "P:<lower id>:<higher id>") and /xuetuan/chat (group chats, by channel_id or cid):
 * action send (the default) appends a message; pull_latest, pull_before_ts and pull_after_ts
 * answer pages of messages (a group chat's with its lessons). /student/contact and
 * /tutor/contact action=delete drop the person chats with the pids; /share posts a share message
 * into the chat cid. (/shoucang, the favourites, is FavouriteApi's.)
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ChatApi {

	/** Share types and the message types they become in the chat. */
	static final String[][] SHARE_TYPES = {{"text", "1"}, {"picture", "104"}, {"course_card", "111"},
			{"tribe_post", "121"}, {"name_card", "101"}, {"xuetuan_card", "103"}, {"forum_topic", "122"},
			{"forum_answer", "123"}};

	static void register(StubServer s) {
		s.on("/chat", c -> chat(c, false));
		s.on("/xuetuan/chat", c -> chat(c, true));
		s.on("/student/contact", ChatApi::deleteContacts);
		s.on("/tutor/contact", ChatApi::deleteContacts);
		s.on("/share", c -> {
			JSONObject me = c.login();
			String type = c.need("share_type");
			for (String[] t : SHARE_TYPES) {
				if (t[0].equals(type)) {
					JSONObject extra = new JSONObject();
					extra.putAll(c.params);
					return send(c, me, find(c, me, c.need("cid")), Integer.parseInt(t[1]),
							c.str("text"), extra.toJSONString());
				}
			}
			throw new Call.Fail(1, "unknown share_type " + type);
		});
	}

	static JSONObject chat(Call c, boolean group) {
		JSONObject me = c.login();
		String cid = group && c.str("channel_id") != null ? c.str("channel_id") : c.need("cid");
		JSONObject chat = find(c, me, cid);
		String action = c.action() == null ? "send" : c.action();
		if ("send".equals(action)) {
			return send(c, me, chat, (int) c.num("type", 1), c.str("text"), c.str("extra_info"));
		}
		if (!action.startsWith("pull_")) {
			throw new Call.Fail(1, "unknown action " + action);
		}
		long t = c.num("t", 0);
		int size = (int) c.num("size", 50);
		List<JSONObject> all = Store.items(chat, "messages");
		List<JSONObject> picked = new ArrayList<>();
		for (JSONObject m : all) {
			long ts = m.getLongValue("timestamp");
			if ("pull_latest".equals(action) || ("pull_before_ts".equals(action) ? ts < t : ts > t)) {
				picked.add(m);
			}
		}
		boolean more = picked.size() > size;
		picked = "pull_after_ts".equals(action) ? picked.subList(0, Math.min(size, picked.size()))
				: picked.subList(Math.max(0, picked.size() - size), picked.size());
		JSONArray chats = new JSONArray();
		for (JSONObject m : picked) {
			JSONObject o = new JSONObject();
			o.putAll(m);
			JSONObject u = c.store.user(m.get("sender_id"));
			o.put("sender_name", u != null ? u.getString("name") : "学团管管");
			o.put("photo", u != null ? u.getString("photo") : "");
			o.put("sender_user_type", u != null ? u.getIntValue("utype") : 0);
			chats.add(o);
		}
		JSONObject d = Store.obj("chats", chats, "has_more", more);
		if (chat.containsKey("channel_id")) {
			d.putAll(lessons(c.store, chat.getString("channel_id")));
		}
		return d;
	}

	/**
	 * A group chat's lessons, as its live room reads them: course, the live lesson (its id and
	 * likes; empty when none is on), and course_table, the live lesson (or an empty entry) and
	 * then the coming ones, each with the group's leader as its speaker.
	 */
	static JSONObject lessons(Store s, String channelId) {
		JSONObject leader = HomeApi.leader(s, s.xuetuan(channelId));
		JSONObject course = new JSONObject();
		JSONArray table = new JSONArray();
		table.add(new JSONObject());
		for (JSONObject l : HomeApi.lessons(s, channelId)) {
			int status = l.getIntValue("status");
			JSONArray speakers = new JSONArray();
			speakers.add(Store.obj("user_id", leader.getIntValue("user_id"), "name", leader.getString("name"),
					"photo", leader.getString("photo"), "school", leader.getString("school")));
			JSONObject row = Store.obj("course_id", l.getIntValue("course_id"), "title", l.getString("title"),
					"start_timestamp_plan", l.getLongValue("start_tm") * 1000, "speakers", speakers);
			if (status == 1) {
				table.set(0, row);
				course = Store.obj("course_id", l.getIntValue("course_id"), "status", status,
						"total_discrimination_like", l.getIntValue("likes"));
			} else if (status == 0) {
				table.add(row);
			}
		}
		return Store.obj("course", course, "course_table", table);
	}

	/** The chat with the cid; a person chat of the user that does not exist yet is made. */
	static JSONObject find(Call c, JSONObject me, String cid) {
		String uid = me.getString("user_id");
		JSONObject chat = c.store.find("chats", "cid", cid);
		if (chat == null && cid.startsWith("P:") && cid.split(":").length == 3) {
			String[] ids = cid.split(":");
			JSONArray users = new JSONArray();
			users.add(Integer.valueOf(ids[1]));
			users.add(Integer.valueOf(ids[2]));
			chat = Store.obj("cid", cid, "users", users, "messages", new JSONArray());
			c.store.list("chats").add(chat);
		}
		JSONObject x = chat == null ? null : c.store.xuetuan(chat.getString("channel_id"));
		boolean mine = chat != null && (chat.containsKey("channel_id")
				? x != null && Store.contains(x.getJSONArray("members"), uid)
				: Store.contains(chat.getJSONArray("users"), uid));
		if (!mine) {
			throw new Call.Fail(1, "没有这个会话");
		}
		return chat;
	}

	/** Appends the user's message; its time is after every message before it (µs). */
	static JSONObject send(Call c, JSONObject me, JSONObject chat, int type, String text, String extraInfo) {
		long ts = Math.max(System.currentTimeMillis() * 1000L, ChannelApi.lastTime(chat) + 1);
		JSONObject m = Store.obj("uuid", Store.randomHex(16), "sender_id", me.getIntValue("user_id"),
				"type", type, "text", text == null ? "" : text, "timestamp", ts,
				"blob_id", c.str("blob_id"), "blob_url", c.str("blob_url"),
				"audio_length", c.num("audio_length", 0), "extra_info", extraInfo == null ? "" : extraInfo);
		JSONArray msgs = chat.getJSONArray("messages");
		if (msgs == null) {
			chat.put("messages", msgs = new JSONArray());
		}
		msgs.add(m);
		ChannelApi.read(chat).put(me.getString("user_id"), ts);
		return Store.obj("uuid", m.get("uuid"), "timestamp", ts, "blob_id", m.get("blob_id"),
				"blob_url", m.get("blob_url"));
	}

	static JSONObject deleteContacts(Call c) {
		JSONObject me = c.login();
		if (!"delete".equals(c.action())) {
			throw new Call.Fail(1, "unknown action");
		}
		JSONArray done = new JSONArray();
		for (String pid : c.need("pids").split(",")) {
			for (JSONObject chat : new ArrayList<>(c.store.list("chats"))) {
				JSONArray users = chat.getJSONArray("users");
				if (users != null && Store.contains(users, me.getString("user_id")) && Store.contains(users, pid)) {
					c.store.list("chats").remove(chat);
					done.add(Store.obj("pid", Integer.valueOf(pid), "cid", chat.getString("cid")));
				}
			}
		}
		return Store.obj("pids", done);
	}
}
