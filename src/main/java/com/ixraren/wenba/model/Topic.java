/*
 * Parses a forum post from flat JSON fields into a serializable model, splitting non-empty content
 * into text segments. Missing numbers become 0 and missing text becomes empty strings; images is
 * always a list, empty when the array is absent.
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

public class Topic implements Serializable{
	private static final long serialVersionUID = -5130221081727084415L;
	public int type;
	public int id;
	public String title;
	public String summary;  // 摘要
	public String content; // 主贴内容文字
	public ArrayList<TextSegment> segments;// 解析后的字符串
	public ArrayList<String> images;
	public int follow; // 关注数
	public boolean hasFollow; // 是否已经关注
	public int reply; // 回复数量
	public String thumbnail;
	public static Topic fromJson(JSONObject json) throws JSONException {
		Topic topic = new Topic();
		topic.type =  json.optInt("type");
		topic.id = json.optInt("id");
		topic.title =  json.optString("title");
		topic.summary = json.optString("summary");
		topic.content =json.optString("content");
		// segments stays null for empty content, so readers must check it.
		if (!TextUtils.isEmpty(topic.content)) {
			topic.segments = new ArrayList<TextSegment>();
			TextFormatter.parse(topic.content, null, null, topic.segments);
		}
		topic.follow =json.optInt("follow");
		topic.hasFollow =json.optBoolean("has_follow");
		topic.reply = json.optInt("reply");
		topic.thumbnail = json.optString("thumbnail");
		topic.images = new ArrayList<String>();
		JSONArray picsArray = json.optJSONArray("images");
		if (picsArray!=null) {
			for (int i = 0; i < picsArray.length(); i++) {
				// optString does not throw, so an odd element becomes a string instead of failing
				// the parse.
				topic.images.add(picsArray.optString(i));
			}
		}
		return topic;
	}
}
