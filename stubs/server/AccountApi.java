/*
 * Stand-in for the app's server (see StubServer): account endpoints. /config, /signup (also
 * action=qq / wechat), /login, /logout, /profile (checkmo, checknpwd, updpwd, checkpwd, soumo,
 * checknk), /student/profile (get, edit, savesp), /sms, /newpwd and /sts.
 */
package server;

import com.alibaba.fastjson.JSONObject;

class AccountApi {

	static void register(StubServer s) {
		s.on("/config", c -> c.store.db.getJSONObject("config"));
		s.on("/signup", AccountApi::signup);
		s.on("/login", AccountApi::login);
		s.on("/logout", c -> {
			c.endSession();
			return null;
		});
		s.on("/profile", AccountApi::profile);
		s.on("/student/profile", AccountApi::studentProfile);
		s.on("/sms", AccountApi::sms);
		s.on("/newpwd", c -> {
			String mobile = c.need("mobile");
			checkCode(c, mobile, c.need("code"));
			JSONObject u = byMobile(c, mobile);
			if (u == null) {
				throw new Call.Fail(1, "该手机号不存在");
			}
			u.put("password", newPassword(c));
			c.store.smsCodes.remove(mobile);
			return null;
		});
		s.on("/sts", c -> {
			c.login();
			long now = System.currentTimeMillis() / 1000L;
			long duration = c.num("duration", 3600);
			// The credentials are random hex strings made on the spot, not ones a token service
			// issued, so a storage service that checks them will refuse them. Expiration is epoch
			// seconds: CurrentTs plus the duration sent, or plus 3600 when none is sent.
			return Store.obj("AccessKeyId", "STS." + Store.randomHex(8), "AccessKeySecret",
					Store.randomHex(16), "SecurityToken", Store.randomHex(32), "Duration", duration,
					"Expiration", now + duration, "CurrentTs", now);
		});
	}

	private static JSONObject signup(Call c) {
		if (c.action() != null) {
			return platformSignup(c);
		}
		String mobile = c.need("mobile");
		String password = c.need("password");
		checkCode(c, mobile, c.need("smscode"));
		if (byMobile(c, mobile) != null) {
			throw new Call.Fail(1, "该手机号已注册");
		}
		JSONObject u = new JSONObject(new java.util.LinkedHashMap<>(Store.USER_DEFAULTS));
		int utype = (int) c.num("utype", 1);
		u.put("user_id", c.store.nextId("users", "user_id"));
		u.put("utype", utype);
		u.put("user_type", utype);
		u.put("mobile", mobile);
		u.put("password", password);
		u.put("grade", (int) c.num("grade", 0));
		u.put("subjects", c.str("subjects"));
		u.put("name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
		u.put("nickname", u.getString("name"));
		u.put("first_signup", true);
		c.store.list("users").add(u);
		c.store.smsCodes.remove(mobile);
		c.startSession(u);
		return Store.publicUser(u);
	}

	/**
	 * QQ (qq_openid) or WeChat (openid) sign-in: the platform's user, made on the first sign-in
	 * (first_signup true in that reply) from the profile the app sends.
	 */
	private static JSONObject platformSignup(Call c) {
		String key = "qq".equals(c.action()) ? "qq_openid" : "wechat".equals(c.action()) ? "openid" : null;
		if (key == null) {
			throw new Call.Fail(1, "不支持的登录方式 " + c.action());
		}
		String openId = c.need(key);
		JSONObject u = c.store.find("users", key, openId);
		if (u == null) {
			u = new JSONObject(new java.util.LinkedHashMap<>(Store.USER_DEFAULTS));
			int utype = (int) c.num("utype", 1);
			u.put("user_id", c.store.nextId("users", "user_id"));
			u.put("utype", utype);
			u.put("user_type", utype);
			u.put(key, openId);
			u.put("nickname", c.str("nickname") == null ? "" : c.str("nickname"));
			u.put("name", u.getString("nickname"));
			u.put("photo", c.str("photo_url") == null ? "" : c.str("photo_url"));
			u.put("sex", "女".equals(c.str("gender")) || "2".equals(c.str("sex")) ? 1 : 0);
			u.put("grade", (int) c.num("grade", 0));
			u.put("subjects", c.str("subjects"));
			u.put("first_signup", true);
			c.store.list("users").add(u);
		}
		c.startSession(u);
		JSONObject reply = Store.publicUser(u);
		u.put("first_signup", false);
		return reply;
	}

	/** The signed-in student's profile: get, edit (the fields sent) and savesp (the nickname). */
	private static JSONObject studentProfile(Call c) {
		JSONObject u = c.login();
		String action = String.valueOf(c.action());
		switch (action) {
			case "get":
				return Store.publicUser(c.str("user_id") == null ? u : c.store.user((int) c.num("user_id", 0)));
			case "edit":
				for (String k : new String[] {"nickname", "sign_text", "school2", "name"}) {
					if (c.str(k) != null) {
						u.put(k, c.str(k));
					}
				}
				for (String k : new String[] {"province", "city", "grade", "sex"}) {
					if (c.str(k) != null) {
						u.put(k, (int) c.num(k, 0));
					}
				}
				return Store.publicUser(u);
			case "savesp":
				u.put("nickname", c.need("nickname"));
				return Store.publicUser(u);
			default:
				throw new Call.Fail(1, "unknown action " + action);
		}
	}

	private static JSONObject login(Call c) {
		String identity = c.need("identity");
		JSONObject u = byMobile(c, identity);
		if (u == null) {
			u = c.store.user(identity);
		}
		if (u == null || !c.need("password").equals(u.getString("password"))) {
			throw new Call.Fail(1, "账号或密码错误");
		}
		if (c.str("utype") != null && c.num("utype", 0) != u.getIntValue("utype")) {
			throw new Call.Fail(1, "账号类型不符");
		}
		c.startSession(u);
		JSONObject reply = Store.publicUser(u);
		u.put("first_signup", false);
		return reply;
	}

	private static JSONObject profile(Call c) {
		String action = String.valueOf(c.action());
		switch (action) {
			case "checkmo":
				return Store.obj("exist", byMobile(c, c.need("mobile")) != null);
			case "checknpwd":
				checkCode(c, c.need("mobile"), c.need("code"));
				return null;
			case "checkpwd":
				return Store.obj("status", c.need("password").equals(c.login().getString("password")));
			case "updpwd": {
				JSONObject u = c.login();
				if (!c.need("password").equals(u.getString("password"))) {
					throw new Call.Fail(1, "原密码错误");
				}
				u.put("password", newPassword(c));
				return null;
			}
			case "soumo": {
				JSONObject u = c.login();
				String mobile = c.need("mobile");
				checkCode(c, mobile, c.need("code"));
				JSONObject other = byMobile(c, mobile);
				if (other != null && other != u) {
					throw new Call.Fail(1, "该手机号已被绑定");
				}
				if (c.str("password2") != null) {
					u.put("password", newPassword(c));
				}
				u.put("mobile", mobile);
				c.store.smsCodes.remove(mobile);
				return null;
			}
			case "checknk":
			{
				JSONObject other = c.store.find("users", "nickname", c.need("nickname"));
				return Store.obj("exist", other != null && other != c.user());
			}
			default:
				throw new Call.Fail(1, "unknown action " + action);
		}
	}

	/** Sends (makes and logs) a code, or with action=check checks one. */
	private static JSONObject sms(Call c) {
		String mobile = c.need("mobile");
		if ("check".equals(c.action())) {
			checkCode(c, mobile, c.need("code"));
			return null;
		}
		if ("newpwd".equals(c.str("reason")) && byMobile(c, mobile) == null) {
			throw new Call.Fail(1, "该手机号不存在");
		}
		String code = String.valueOf(100000 + Store.RANDOM.nextInt(900000));
		c.store.smsCodes.put(mobile, code);
		// The code only goes to this process's standard output. No text message reaches the phone,
		// so a tester has to read the six-digit code, between 100000 and 999999, from that output
		// before calling /sms?action=check, /signup or /newpwd.
		System.out.println("stub server: SMS code for " + mobile + " (" + c.str("reason") + "): " + code);
		return null;
	}

	private static void checkCode(Call c, String mobile, String code) {
		if (!code.equals(c.store.smsCodes.get(mobile))) {
			throw new Call.Fail(1, "验证码错误");
		}
	}

	/** password2, which password3 must repeat. */
	private static String newPassword(Call c) {
		String p = c.need("password2");
		if (!p.equals(c.str("password3"))) {
			throw new Call.Fail(1, "两次输入的密码不一致");
		}
		return p;
	}

	private static JSONObject byMobile(Call c, String mobile) {
		return c.store.find("users", "mobile", mobile);
	}
}
