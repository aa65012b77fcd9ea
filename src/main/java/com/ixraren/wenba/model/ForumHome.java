/*
 * Parses the home data: the unread count, recommended forums, published forums, the feed list and
 * the paging offset. Published forums arrive as id strings and are resolved against the
 * recommended forums parsed first, so both lists share the same Forum instances.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逛逛首页数据
 * 
 */
public class ForumHome implements Serializable {

	private static final long serialVersionUID = 7272700335930926730L;

	/**
	 * feed列表
	 */
	public ArrayList<FeedItem> feedList;

	/**
	 * 推荐圈子列表
	 */
	public ArrayList<Forum> recommendForums;

	/**
	 * 已发布圈子列表
	 */
	public ArrayList<Forum> publishForums;

	/**
	 * 分页游标
	 */
	public long offset;

	/**
	 * 未读群通知数
	 */
	public int unread;

	/**
	 * feed list has any items
	 */
	public boolean hasFeed;

	/**
	 * create ForumHome from json
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static ForumHome fromJson(JSONObject json) throws JSONException {
		ForumHome forumHome = new ForumHome();

		forumHome.unread = json.optInt("unread", 0);

		forumHome.recommendForums = new ArrayList<>();

		JSONArray array = json.optJSONArray("recommend_forum");
		HashMap<String, Forum> tmpMap = null;

		if (null != array) {
			// The map from forum id to Forum is built only when a recommend array exists; with
			// duplicate ids the list keeps every entry but the map keeps the last.
			tmpMap = new HashMap<>();
			for (int i = 0, len = array.length(); i < len; ++i) {
				Forum forum = Forum.fromJson(array.getJSONObject(i));
				tmpMap.put(forum.id, forum);
				forumHome.recommendForums.add(forum);
			}
		}

		array = json.optJSONArray("publish_forum");
		forumHome.publishForums = new ArrayList<>();
		// Ids not found among the recommended forums are dropped: recommend ids "a" and "b" with
		// publish ["b", "c"] give one published forum, "b"; without a recommend array the list is
		// empty.
		if (null != array && null != tmpMap) {
			for (int i = 0, len = array.length(); i < len; ++i) {
				Forum forum = tmpMap.get(array.getString(i));
				if (null != forum) {
					forumHome.publishForums.add(forum);
				}
			}
		}

		forumHome.feedList = new ArrayList<>();
		array = json.optJSONArray("feed_list");

		if (null != array) {
			for (int i = 0, len = array.length(); i < len; ++i) {
				forumHome.feedList.add(FeedItem.fromJson(array.getJSONObject(i)));
			}
		}

		if (forumHome.feedList.size() > 0) {
			forumHome.hasFeed = true;
		} else {
			forumHome.hasFeed = false;
		}

		// A missing offset reads as 0.
		forumHome.offset = json.optLong("offset");

		return forumHome;
	}
}
