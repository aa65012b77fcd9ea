/*
 * Stand-in for the app's server (see StubServer): one request as its handler sees it. Params come
 * from the query string and from an urlencoded or multipart POST body (body values win); the
 * session user from the "sid" cookie, found by substring because the app sends back the whole
 * "Set-Cookie: sid=...; Path=/" line in its Cookie header.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

	private static final Pattern SID = Pattern.compile("sid=([0-9a-f]+)");

	public final Store store;
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<>();
	/** Uploaded files of a multipart body: part name to bytes. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** Uploaded file names of a multipart body: part name to file name. */
	public final Map<String, String> fileNames = new LinkedHashMap<>();
	final HttpExchange exchange;
	private final String sid;

	Call(Store store, String path, HttpExchange ex) throws IOException {
		this.store = store;
		this.path = path;
		this.exchange = ex;
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = SID.matcher(cookie == null ? "" : cookie);
		sid = m.find() ? m.group(1) : null;
	}

	public String action() {
		return str("action");
	}

	/** The param, or null when it was not sent. */
	public String str(String key) {
		return params.get(key);
	}

	/** The param; a missing one fails the request. */
	public String need(String key) {
		String v = params.get(key);
		if (v == null || v.isEmpty()) {
			throw new Fail(1, "缺少参数 " + key);
		}
		return v;
	}

	public long num(String key, long def) {
		try {
			return Long.parseLong(params.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The logged-in user, or null. */
	public JSONObject user() {
		Integer id = sid == null ? null : store.sessions.get(sid);
		return id == null ? null : store.user(id);
	}

	/** The logged-in user; without one the request fails with code 3. */
	public JSONObject login() {
		JSONObject u = user();
		if (u == null) {
			throw new Fail(3, "请先登录");
		}
		return u;
	}

	/** Starts a session for the user and sends its cookie with this reply. */
	public void startSession(JSONObject u) {
		String token = Store.randomHex(16);
		store.sessions.put(token, u.getIntValue("user_id"));
		exchange.getResponseHeaders().add("Set-Cookie", "sid=" + token + "; Path=/");
	}

	public void endSession() {
		if (sid != null) {
			store.sessions.remove(sid);
		}
	}

	/** One page of items by the offset and limit params; sets detail.offset to the next offset. */
	public <T> List<T> page(List<T> all, int defaultLimit, JSONObject detail) {
		int offset = (int) Math.max(0, num("offset", 0));
		int limit = (int) num("limit", defaultLimit);
		List<T> r = new ArrayList<>(all.subList(Math.min(offset, all.size()),
				Math.min(all.size(), offset + Math.max(limit, 0))));
		detail.put("offset", offset + r.size());
		detail.put("has_more", offset + r.size() < all.size());
		return r;
	}

	/**
	 * Whether the item fits the top_category, sub_category and subject params: each one sent is
	 * compared with the item's field of that name when the item has one (subject: the param is a
	 * comma list).
	 */
	public boolean matches(JSONObject item) {
		for (String k : new String[] {"top_category", "sub_category", "subject"}) {
			String want = str(k);
			String has = item.getString(k);
			if (want != null && !want.isEmpty() && has != null
					&& !("," + want + ",").contains("," + has + ",")) {
				return false;
			}
		}
		return true;
	}

	private void parseForm(String s) throws IOException {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (file.find()) {
				files.put(name.group(1), bytes);
				fileNames.put(name.group(1), file.group(1));
			} else {
				params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A failed request: the reply carries this code and text (and detail, when given). */
	public static class Fail extends RuntimeException {
		final int code;
		final JSONObject detail;

		public Fail(int code, String text) {
			this(code, text, null);
		}

		public Fail(int code, String text, JSONObject detail) {
			super(text);
			this.code = code;
			this.detail = detail;
		}
	}
}
