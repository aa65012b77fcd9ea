/*
 * Builds an answer entry from a JSON object with optional nested "user", "topic" and "answer"
 * objects, filling the inherited id, title and images alongside the answer fields.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AnswerItem data
 * 
 * 
 */
public class AnswerItem extends BaseTopic implements Serializable {

	private static final long serialVersionUID2 = 7593405526747493285L;

	/**
	 * 用户id
	 */
	public int userId;

	/**
	 * 用户名称
	 */
	public String userName;

	/**
	 * 主题id
	 */
	public int topicId;

	/**
	 * 解答内容
	 */
	public String answerContent;

	/**
	 * 星级
	 */
	public int answerStar;

	/**
	 * 用json创建回答对象
	 * 
	 * @param root
	 * @return
	 * @throws JSONException
	 */
	public static AnswerItem fromJson(JSONObject root) throws JSONException {
		AnswerItem item = new AnswerItem();
		// Each nested object may be absent, leaving its fields at defaults, but when present its
		// "name", "title" or "content" key is required, since getString throws JSONException.
		JSONObject o = root.optJSONObject("user");
		if (o != null) {
			item.userId = o.optInt("id");
			item.userName = o.getString("name");
		}
		JSONObject topic = root.optJSONObject("topic");
		if (topic != null) {
			item.topicId = topic.optInt("id");
			item.title = topic.getString("title");

		}
		o = root.optJSONObject("answer");
		if (o != null) {
			// The inherited id holds the answer's id, while the topic's id goes to topicId.
			item.id = o.optInt("id");
			item.answerContent = o.getString("content");
			item.answerStar = o.optInt("star");
		}
		// images is never null: without a topic or an images array it stays empty.
		item.images = new ArrayList<>();
		// images belong to the topic object
		JSONArray a = topic == null ? null : topic.optJSONArray("images");
		if (a != null) {
			for (int i = 0; i < a.length(); ++i) {
				String image = a.getString(i);
				item.images.add(image);
			}
		}
		return item;

	}

}
