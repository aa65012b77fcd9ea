/*
 * Stand-in for the app's server (see StubServer): /channel, the poll of the user's chat sessions
 * (service/MessagePollingService), and its action clear_unread. A chat holds its messages
 * (timestamps in microseconds) and read[user id] = the last time that user read it; person chats
 * with user 1000 or 2000 are the "custom" and "system" sessions.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class ChannelApi {

	static void register(StubServer s) {
		s.on("/channel", c -> {
			JSONObject me = c.login();
			if ("clear_unread".equals(c.action())) {
				JSONObject chat = c.store.find("chats", "cid", c.need("cid"));
				if (chat != null) {
					read(chat).put(me.getString("user_id"), lastTime(chat));
				}
				return null;
			}
			return poll(c, me);
		});
	}

	static JSONObject poll(Call c, JSONObject me) {
		long since = c.num("t", 0);
		String uid = me.getString("user_id");
		JSONObject d = new JSONObject();
		JSONArray persons = new JSONArray();
		for (JSONObject chat : c.store.list("chats")) {
			JSONArray users = chat.getJSONArray("users");
			if (chat.containsKey("channel_id") || !Store.contains(users, uid)) {
				continue;
			}
			String peerId = String.valueOf(users.get(String.valueOf(users.get(0)).equals(uid) ? 1 : 0));
			JSONObject o = session(chat, uid);
			JSONObject peer = c.store.user(peerId);
			if (changed(chat, since) && ("1000".equals(peerId) || "2000".equals(peerId))) {
				d.put("1000".equals(peerId) ? "custom" : "system", o);
			}
			if (!changed(chat, since) || peer == null) {
				continue;
			}
			for (String k : new String[] {"name", "photo", "school", "membership", "good_review",
					"education", "profession", "online_price"}) {
				o.put(k, peer.get(k));
			}
			o.put("channel_type", 1);
			o.put("user_type", peer.getIntValue("utype"));
			o.put("user_id", peer.getIntValue("user_id"));
			o.put("pid", peer.getIntValue("user_id"));
			o.put("cid", chat.getString("cid"));
			persons.add(o);
		}
		JSONArray groups = new JSONArray();
		for (JSONObject x : c.store.list("xuetuans")) {
			JSONArray members = x.getJSONArray("members");
			JSONObject chat = c.store.find("chats", "cid", x.getString("channel_id"));
			if (!Store.contains(members, uid) || !(changed(x, since) || changed(chat, since))) {
				continue;
			}
			JSONObject o = chat != null ? session(chat, uid) : Store.obj("last_chat_time", 0);
			o.put("num_of_unread_chat", o.remove("unread_chat"));
			JSONArray leaders = new JSONArray();
			for (Object id : x.getJSONArray("leaders")) {
				JSONObject l = c.store.user(id);
				leaders.add(Store.obj("user_id", l.getIntValue("user_id"), "name", l.getString("name"),
						"photo_url", l.getString("photo")));
			}
			o.putAll(Store.obj("channel_type", 3, "channel_id", x.getString("channel_id"),
					"channel_name", x.getString("channel_name"), "photo_url", x.getString("photo_url"),
					"leaders", leaders, "num_of_users", members.size(),
					"max_num_of_users", x.getIntValue("max_num_of_users"),
					"can_join", members.size() < x.getIntValue("max_num_of_users"),
					"role", Store.contains(x.getJSONArray("leaders"), uid) ? 1 : 0,
					"forum_id", x.getIntValue("forum_id")));
			groups.add(o);
		}
		JSONArray all = new JSONArray();
		all.add(Store.obj("users", persons));
		all.add(Store.obj("users", groups));
		d.put("groups", all);
		long lsv = since(c, "lsv");
		JSONArray sub = new JSONArray();
		for (JSONObject m : c.store.list("submsgs")) {
			if (m.getLongValue("last_chat_time") > since(c, "lsv")) {
				sub.add(m);
				lsv = Math.max(lsv, m.getLongValue("last_chat_time"));
			}
		}
		d.put("submsgs", Store.obj("lsv", lsv, "group", sub));
		forum(c, uid, d);
		d.put("ts", System.currentTimeMillis() * 1000L);
		return d;
	}

	/** The user's forum notices: count of unread ones, the newest one after the lfv param. */
	static void forum(Call c, String uid, JSONObject d) {
		long lfv = c.num("lfv", 0);
		JSONObject newest = null;
		int unread = 0;
		for (JSONObject n : c.store.filter("forum_notifies", "user_id", uid)) {
			unread += n.getBooleanValue("read") ? 0 : 1;
			if (n.getLongValue("id") > lfv) {
				lfv = n.getLongValue("id");
				newest = n;
			}
		}
		JSONObject f = Store.obj("lfv", lfv, "notify_count", unread);
		if (newest != null) {
			f.put("notify", newest);
		}
		d.put("forum", f);
		d.put("forum_status", newest != null ? 1 : 0);
	}

	/** The lsv param; a full sync (t=0) starts from 0. */
	static long since(Call c, String key) {
		return c.num("t", 0) == 0 ? 0 : c.num(key, 0);
	}

	/** The chat's last message and the user's unread count, in the poll's session form. */
	static JSONObject session(JSONObject chat, String uid) {
		List<JSONObject> msgs = Store.items(chat, "messages");
		long read = read(chat).getLongValue(uid);
		int unread = 0;
		for (JSONObject m : msgs) {
			unread += m.getLongValue("timestamp") > read && !uid.equals(m.getString("sender_id")) ? 1 : 0;
		}
		JSONObject last = msgs.isEmpty() ? new JSONObject() : msgs.get(msgs.size() - 1);
		return Store.obj("enabled", true, "last_chat_time", last.getLongValue("timestamp"),
				"last_chat_type", last.getIntValue("type"), "last_chat_text", last.getString("text"),
				"unread_chat", unread, "is_ated", false);
	}

	/** Whether the item (a chat or group) changed after the time: a message or its updated_at. */
	static boolean changed(JSONObject item, long since) {
		return item != null && (since == 0 || lastTime(item) > since || item.getLongValue("updated_at") > since);
	}

	static long lastTime(JSONObject chat) {
		JSONArray msgs = chat.getJSONArray("messages");
		return msgs == null || msgs.isEmpty() ? 0 : msgs.getJSONObject(msgs.size() - 1).getLongValue("timestamp");
	}

	static JSONObject read(JSONObject chat) {
		JSONObject r = chat.getJSONObject("read");
		if (r == null) {
			chat.put("read", r = new JSONObject());
		}
		return r;
	}
}
