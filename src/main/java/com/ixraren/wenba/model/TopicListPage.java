/*
 * Parses one page of a forum's topic list: the forum, the "topic_list" entries as FeedItem
 * objects, a hasTopics flag and the paging offset.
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
public class TopicListPage implements Serializable {

	private static final long serialVersionUID = -3882687640522297421L;

	/**
	 * 圈子
	 */
	public Forum forum;

	/**
	 * 话题列表
	 */
	public ArrayList<FeedItem> topicList;

	/**
	 * 分页游标
	 */
	public long offset;

	/**
	 * topic list has any items
	 */
	public boolean hasTopics;

	/**
	 * create TopicListPage from json
	 * 
	 * @param root
	 * @return
	 * @throws JSONException
	 */
	public static TopicListPage fromJson(JSONObject root) throws JSONException {
		TopicListPage page = new TopicListPage();

		JSONObject forumJson = root.optJSONObject("forum");
		// forum stays null when the "forum" object is missing.
		if (null != forumJson) {
			page.forum = Forum.fromJson(forumJson);
		}

		JSONArray list = root.optJSONArray("topic_list");

		// Unlike the other page types, topicList is null, not empty, when "topic_list" is missing.
		if (null != list) {
			page.topicList = new ArrayList<>();

			for (int i = 0; i < list.length(); ++i) {
				FeedItem feed = FeedItem.fromJson(list.getJSONObject(i));
				page.topicList.add(feed);
			}
		}

		// hasTopics is false for both a null and an empty list, so it can be checked without a
		// null test.
		if (page.topicList != null && page.topicList.size() > 0) {
			page.hasTopics = true;
		} else {
			page.hasTopics = false;
		}

		page.offset = root.optLong("offset");

		return page;
	}

}
