/*
 * Parses one page of hot topics: the "offset" cursor, defaulting to 0, and the "topic_list" array
 * turned into TopicItem objects.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic data for pagination
 * 
 */
public class HotTopicPage implements Serializable {

	private static final long serialVersionUID = -140572833127646316L;

	/**
	 * 话题列表
	 */
	public ArrayList<TopicItem> topicList;

	/**
	 * 分页游标
	 */
	public long offset;

	/**
	 * create HotTopicPage from json
	 * 
	 * @param root
	 * @return
	 * @throws JSONException
	 */
	public static HotTopicPage fromJson(JSONObject root) throws JSONException {
		HotTopicPage page = new HotTopicPage();
		page.offset = root.optLong("offset", 0);
		page.topicList = new ArrayList<>();
		JSONArray list = root.optJSONArray("topic_list");
		// A missing array leaves the list empty; since TopicItem requires "title", one element
		// without it throws and fails the whole page.
		for (int i = 0; list != null && i < list.length(); ++i) {
			JSONObject o = list.getJSONObject(i);
			page.topicList.add(TopicItem.fromJson(o));
		}

		return page;
	}

}
