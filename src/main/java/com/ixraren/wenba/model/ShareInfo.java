/*
 * Holds share content, photo URL, title, topic id and id read from a flat JSON object; every key
 * is optional, missing strings becoming empty and missing numbers 0.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo implements Serializable {

	private static final long serialVersionUID = -5344822296572836859L;

	public String content;

	public String photoUrl;

	public String title;

	public int topicId;

	public int id;

	public static ShareInfo fromJson(JSONObject o) throws JSONException {
		ShareInfo info = new ShareInfo();
		info.content = o.optString("content");
		info.photoUrl = o.optString("photo_url");
		info.title = o.optString("title");
		info.topicId = o.optInt("topic_id");
		info.id = o.optInt("id");

		return info;
	}
}
