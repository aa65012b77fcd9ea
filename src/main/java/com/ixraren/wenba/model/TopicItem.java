package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicItem extends BaseTopic implements Serializable {

	private static final long serialVersionUID5 = -8176379508898450050L;

	/**
	 * 跟随者数
	 */
	public int follow;

	/**
	 * 回答数
	 */
	public int reply;

	/**
	 * 通过JSONObject生成TopicItem对象
	 * 
	 * @param o
	 * @return
	 * @throws JSONException
	 */
	public static TopicItem fromJson(JSONObject o) throws JSONException {
		TopicItem s = new TopicItem();
		JSONObject root = o;
		s.id = root.optInt("id");
		// "title" is required, while id, follow and reply default to 0.
		s.title = root.getString("title");
		s.follow = root.optInt("follow");
		s.reply = root.optInt("reply");
		s.images = new ArrayList<>();
		// A missing or empty images array gives an empty list.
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
