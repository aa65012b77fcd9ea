/*
 * Combines the user, forum and topic parsed from one feed entry, each through its own fromJson.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed + Topic data
 * 
 */
public class FeedItem implements Serializable {

	private static final long serialVersionUID = 7738034899427861939L;

	/**
	 * user
	 */
	public User user;

	/**
	 * forum
	 */
	public Forum forum;

	/**
	 * topic
	 */
	public Topic topic;

	/**
	 * Create FeedItem from Json
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static FeedItem fromJson(JSONObject json) throws JSONException {
		FeedItem feed = new FeedItem();

		JSONObject tmp;
		tmp = json.optJSONObject("user");
		// A missing "user" or "forum" object leaves that field null.
		if (null != tmp) {
			feed.user = User.fromJson(tmp);
		}

		tmp = json.optJSONObject("forum");
		if (null != tmp) {
			feed.forum = Forum.fromJson(tmp);
		}

		tmp = json.optJSONObject("topic");
		if (null != tmp) {
			feed.topic = Topic.fromJson(tmp);
		} else {
			// When there is no "topic" object, a "feed" object is parsed as the topic instead;
			// with neither, topic stays null.
			tmp = json.optJSONObject("feed");
			if (null != tmp) {
				feed.topic = Topic.fromJson(tmp);
			}
		}

		return feed;
	}
}
