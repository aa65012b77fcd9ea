/*
 * Stand-in for the app's server (see StubServer): the in-memory data of the stand-in, loaded from a
 * JSON data file (form in readme-server.md) and changed by the requests. Every collection is a
 * top-level JSON array of objects that hold their fields in the app's wire names; ids link them.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	/** Fields every user has unless the data file or signup gives them (student and tutor fields). */
	static final JSONObject USER_DEFAULTS = obj("utype", 1, "user_type", 1, "first_name", "",
			"last_name", "", "nickname", "", "sign_text", "", "school2", "", "mobile", "", "photo", "",
			"email", "", "name", "", "showname", 0, "province", 0, "city", 0, "grade", 0, "sex", 0,
			"level", 2, "membership", 0, "first_signup", false, "bad_review", 0, "education", "",
			"general_review", 0, "good_review", 0, "online_price", 0.0, "profession", "", "school", "",
			"total_of_sloved_question", 0, "total_seconds_of_lesson", 0);
	/** Fields kept by the server alone, never sent. */
	static final String[] PRIVATE = {"password", "balance"};

	static final SecureRandom RANDOM = new SecureRandom();

	/** The whole data, keyed by collection name as in the data file. */
	public final JSONObject db;
	/** Session token (the "sid" cookie) to user id. */
	final Map<String, Integer> sessions = new HashMap<>();
	/** Last SMS code sent to each mobile. */
	final Map<String, String> smsCodes = new HashMap<>();

	Store(JSONObject db) {
		this.db = db;
		long now = System.currentTimeMillis();
		for (JSONObject u : list("users")) {
			for (String k : USER_DEFAULTS.keySet()) {
				u.putIfAbsent(k, USER_DEFAULTS.get(k));
			}
		}
		for (JSONObject c : list("courses")) {
			if (!c.containsKey("start_tm")) {
				c.put("start_tm", now + c.getLongValue("start_in_min") * 60000L);
			}
			c.putIfAbsent("end_tm", c.getLongValue("start_tm") + 3600000L);
		}
		for (JSONObject chat : list("chats")) {
			if (!chat.containsKey("cid")) {
				JSONArray u = chat.getJSONArray("users");
				chat.put("cid", chat.containsKey("channel_id") ? chat.getString("channel_id")
						: "P:" + Math.min(u.getIntValue(0), u.getIntValue(1)) + ":"
						+ Math.max(u.getIntValue(0), u.getIntValue(1)));
			}
			List<JSONObject> msgs = items(chat, "messages");
			for (int i = 0; i < msgs.size(); i++) {
				msgs.get(i).putIfAbsent("timestamp", now * 1000L - (msgs.size() - i) * 1000L);
				msgs.get(i).putIfAbsent("uuid", randomHex(16));
			}
		}
	}

	public static Store load(InputStream in) throws IOException {
		return new Store(JSON.parseObject(new String(Call.readAll(in), StandardCharsets.UTF_8)));
	}

	/** The collection under name (created empty when the data file has none). */
	public List<JSONObject> list(String name) {
		return items(db, name);
	}

	@SuppressWarnings("unchecked")
	static List<JSONObject> items(JSONObject owner, String name) {
		JSONArray a = owner.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			owner.put(name, a);
		}
		return (List<JSONObject>) (List<?>) a;
	}

	/** The first item of the collection whose key equals value (compared as text), or null. */
	public JSONObject find(String name, String key, Object value) {
		for (JSONObject o : list(name)) {
			if (value != null && String.valueOf(value).equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	public List<JSONObject> filter(String name, String key, Object value) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : list(name)) {
			if (String.valueOf(value).equals(o.getString(key))) {
				r.add(o);
			}
		}
		return r;
	}

	/** A new id for the collection: one more than the largest key there. */
	public int nextId(String name, String key) {
		int max = 0;
		for (JSONObject o : list(name)) {
			max = Math.max(max, o.getIntValue(key));
		}
		return max + 1;
	}

	public JSONObject user(Object userId) {
		return find("users", "user_id", userId);
	}

	public JSONObject xuetuan(Object channelId) {
		return find("xuetuans", "channel_id", channelId);
	}

	/** The user as sent to the app: all fields except the private ones. */
	static JSONObject publicUser(JSONObject u) {
		JSONObject r = new JSONObject(new java.util.LinkedHashMap<>(u));
		for (String k : PRIVATE) {
			r.remove(k);
		}
		return r;
	}

	static boolean contains(JSONArray ids, Object id) {
		if (ids != null) {
			for (Object o : ids) {
				if (String.valueOf(o).equals(String.valueOf(id))) {
					return true;
				}
			}
		}
		return false;
	}

	static String randomHex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", RANDOM.nextInt(256)));
		}
		return sb.toString();
	}

	/** A JSON object from key, value pairs. */
	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(new java.util.LinkedHashMap<>());
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
