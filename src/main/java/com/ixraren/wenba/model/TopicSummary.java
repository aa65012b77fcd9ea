package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问的摘要信息，包括问题标题、回答数、跟随者数和图片列表
 * 
 */

public class TopicSummary extends BaseTopic implements Serializable {

	private static final long serialVersionUID3 = 745890888405003143L;

	/**
	 * 跟随者数
	 */
	public int follow;

	/**
	 * 回复数
	 */
	public int reply;

	/**
	 * 通过JSONObject生成Summary对象
	 * 
	 * @param o
	 * @return
	 * @throws JSONException
	 */
	public static TopicSummary fromJson(JSONObject o) throws JSONException {
		TopicSummary s = new TopicSummary();
		JSONObject root = o;
		// "title" is required here, while a missing id, follow or reply count reads as 0.
		s.id = root.optInt("id");
		s.title = root.getString("title");
		s.follow = root.optInt("follow");
		s.reply = root.optInt("reply");
		s.images = new ArrayList<>();
		// A missing or empty "images" array gives an empty list.
		JSONArray a = o.optJSONArray("images");
		if (a != null) {
			for (int i = 0; i < a.length(); ++i) {
				String image = a.getString(i);
				s.images.add(image);
			}
		}
		return s;
	}
}
