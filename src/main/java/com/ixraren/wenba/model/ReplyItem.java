/*
 * Builds one reply in a list from a JSON object holding optional "user" and "reply" objects.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyItem implements Serializable {

	private static final long serialVersionUID = 873390040430816023L;

	/**
	 * user
	 */
	public User user;

	/**
	 * replyId
	 */
	public String replyId;

	public String replyContent;

	public String ctime;

	/**
	 * Create ReplyItem from Json
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static ReplyItem fromJson(JSONObject json) throws JSONException {
		ReplyItem feed = new ReplyItem();

		JSONObject tmp;
		tmp = json.optJSONObject("user");
		if (null != tmp) {
			feed.user = User.fromJson(tmp);
		}

		tmp = json.optJSONObject("reply");
		// Without a "reply" object the id, content and ctime stay null; with it, any missing key
		// among them becomes an empty string.
		if (null != tmp) {
			feed.replyId = tmp.optString("id");
			feed.replyContent = tmp.optString("content");
			feed.ctime = tmp.optString("ctime");
		}

		return feed;
	}
}
