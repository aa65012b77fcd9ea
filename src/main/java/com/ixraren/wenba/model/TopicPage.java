/*
 * Parses one page of questions: the offset cursor, defaulting to 0, and "topic_list" elements
 * turned into TopicSummary objects.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPage implements Serializable{

	private static final long serialVersionUID = -140572833127646316L;

	/**
	 * 提问集合
	 */
	public ArrayList<TopicSummary> topicList;

	/**
	 * 分页游标
	 */
	public long offset;

	/**
	 * 通过Json生成TopicPage对象
	 * 
	 * @param root
	 * @return
	 * @throws JSONException
	 */
	public static TopicPage fromJson(JSONObject root) throws JSONException {
		TopicPage topicPage = new TopicPage();
		topicPage.offset = root.optLong("offset", 0);
		topicPage.topicList = new ArrayList<>();
		JSONArray list = root.optJSONArray("topic_list");
		// A missing array gives an empty list; an element without "title" makes TopicSummary
		// throw, failing the whole page.
		for (int i = 0; list != null && i < list.length(); ++i) {
			JSONObject o = list.getJSONObject(i);
			topicPage.topicList.add(TopicSummary.fromJson(o));
		}
		return topicPage;
	}
}
