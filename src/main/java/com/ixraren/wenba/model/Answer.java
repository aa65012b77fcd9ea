/*
 * Builds a serializable answer from JSON holding a user object and an answer object. A missing
 * user gives an empty User, so user is never null after parsing. A missing answer object leaves
 * every answer field at its default, including null images and segments.
 */
package com.ixraren.wenba.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixraren.xuetuan.text.TextFormatter;
import com.ixraren.xuetuan.text.TextSegment;

public class Answer implements Serializable {
	private static final long serialVersionUID = -5094553684837254984L;
	public String answerId;
	public User user;
	public String content;
	public ArrayList<TextSegment> segments;// 解析后的字符串
	public int star;
	public boolean hasStar;
	public int replyCount;
	public String thumbnail;
	public ArrayList<String> images;

	public static Answer fromJson(JSONObject json) throws JSONException {
		Answer answer = new Answer();
		JSONObject userJson = json.optJSONObject("user");
		if (userJson!=null) {
			answer.user = User.fromJson(userJson);
		}else{
			answer.user = new User();
		}
		JSONObject ansObj = json.optJSONObject("answer");
		if (ansObj!=null) {
			answer.answerId = ansObj.optString("id");
			answer.content = ansObj.optString("content");
			// Segments are parsed only for non-empty content, so they stay null when content is
			// empty.
			if (!TextUtils.isEmpty(answer.content)) {
				answer.segments = new ArrayList<TextSegment>();
				TextFormatter.parse(answer.content, null, null, answer.segments);
			}
			answer.star = ansObj.optInt("star");
			answer.replyCount = ansObj.optInt("reply_count");
			answer.hasStar = ansObj.optBoolean("has_star");
			answer.images = new ArrayList<String>();
			answer.thumbnail = ansObj.optString("thumbnail");
			// images is an empty list when the array is missing; unlike Topic, elements are read
			// with getString, so an element it rejects makes fromJson throw.
			JSONArray imgs = ansObj.optJSONArray("images");
			if (imgs != null) {
				for (int i = 0; i < imgs.length(); i++) {
					answer.images.add(imgs.getString(i));
				}
			}
		}
		return answer;
	}
}
