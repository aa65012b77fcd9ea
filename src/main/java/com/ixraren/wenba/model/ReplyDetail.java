/*
 * Parses the reply detail screen's data: the answer read from the root object itself, its forum
 * and topic, the reply list and its offset, plus the delete flag and the "fav_id" value.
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
public class ReplyDetail implements Serializable {

	private static final long serialVersionUID = 8687899857862205192L;

	/**
	 * 圈子
	 */
	public Forum forum;

	/**
	 * topic
	 */
	public Topic topic;

	/**
	 * 回答
	 */
	public Answer info;

	/**
	 * 评论列表
	 */
	public ArrayList<ReplyItem> replies;

	/**
	 * 分页游标
	 */
	public long offset;

	public boolean deleted;

	public int favId;

	/**
	 * replies list has any items
	 */
	public boolean hasReplies;

	/**
	 * create ReplyDetail from json
	 * 
	 * @param root
	 * @return
	 * @throws JSONException
	 */
	public static ReplyDetail fromJson(JSONObject root) throws JSONException {
		ReplyDetail page = new ReplyDetail();

		// Answer.fromJson reads the same root object, not a nested one.
		page.info = Answer.fromJson(root);

		JSONObject obs = root.optJSONObject("forum");
		// Unlike FeedItem, a missing forum or topic gives an empty instance rather than null.
		page.forum = obs != null ? Forum.fromJson(obs) : new Forum();

		JSONObject tp = root.optJSONObject("topic");
		if (tp != null) {
			page.topic = Topic.fromJson(tp);
		} else {
			page.topic = new Topic();
		}

		page.replies = new ArrayList<>();

		JSONArray list = root.optJSONArray("reply_list");

		// A missing "reply_list" leaves replies empty and hasReplies false.
		if (null != list) {
			for (int i = 0; i < list.length(); ++i) {
				ReplyItem feed = ReplyItem.fromJson(list.getJSONObject(i));
				page.replies.add(feed);
			}
		}

		if (page.replies.size() > 0) {
			page.hasReplies = true;
		} else {
			page.hasReplies = false;
		}

		page.offset = root.optLong("offset");

		// deleted comes from the "delete" key and, like favId, defaults to false or 0 when absent;
		// the reply delete listener reads this flag.
		page.deleted = root.optBoolean("delete");

		page.favId = root.optInt("fav_id");

		return page;
	}

}
