/*
 * Stand-in for the app's server (see StubServer): settings endpoints. /feedback (action=send
 * keeps the text and the mobile), /app/share (the data's "app_share": title, text, and the link as a blob_dir path
 * made into a /blobs/ URL) and the update check
 * (/component?action=check_update and /app_version, from the data's "app_version" object).
 */
package server;

import com.alibaba.fastjson.JSONObject;

class SettingsApi {

	static void register(StubServer s) {
		s.on("/feedback", c -> {
			if (!"send".equals(c.action())) {
				throw new Call.Fail(1, "unknown action " + c.action());
			}
			String text = c.need("text");
			JSONObject user = c.user();
			c.store.list("feedbacks").add(Store.obj("id", c.store.nextId("feedbacks", "id"), "user_id",
					user == null ? 0 : user.getIntValue("user_id"), "text", text, "mobile", c.str("mobile")));
			return null;
		});
		s.on("/app/share", c -> {
			JSONObject share = new JSONObject(new java.util.LinkedHashMap<>(c.store.db.getJSONObject("app_share")));
			share.put("url", "http://127.0.0.1:" + s.port() + "/blobs/" + share.getString("url"));
			return share;
		});
		s.on("/component", c -> versionCheck(c, s));
		s.on("/app_version", c -> versionCheck(c, s));
	}

	/**
	 * The latest version against the app's version_code (or version): has_new_version when it is
	 * newer, the package at download_url (a blob_dir path made into a /blobs/ URL).
	 */
	private static JSONObject versionCheck(Call c, StubServer s) {
		JSONObject latest = c.store.db.getJSONObject("app_version");
		if (latest == null) {
			return Store.obj("has_new_version", false, "force_upgrade", false, "download_url", "",
					"latest_version_code", 0, "latest_version_name", "", "descriptions", new String[0]);
		}
		long current = c.num("version_code", c.num("version", 0));
		JSONObject reply = new JSONObject(new java.util.LinkedHashMap<>(latest));
		reply.put("has_new_version", latest.getIntValue("latest_version_code") > current);
		reply.put("force_upgrade", latest.getBooleanValue("force_upgrade"));
		reply.put("download_url", "http://127.0.0.1:" + s.port() + "/blobs/" + latest.getString("download_url"));
		return reply;
	}
}
