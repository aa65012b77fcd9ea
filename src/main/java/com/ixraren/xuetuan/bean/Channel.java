/*
 * Turns a server JSON reply into Channel objects. parseList walks the "xuetuans" array and hands
 * each element to fromJson, which fills the public fields and a list of ChannelLeader entries.
 * Keys read with get methods must be present. Keys read with opt methods fall back to defaults. A
 * reply missing a required key raises JSONException, and no list is returned.
 */
package com.ixraren.xuetuan.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Channel {
	public String channelId;
	public String channelName;
	public int channelNo;
	public String photoUrl;
	public int maxNumOfUsers;
	public int numOfUsers;
	public ArrayList<String> tags;
	public int totalLikes;
	public boolean canJoin;
	/**
	 * 当前用户是否在这个学团中
	 */
	public boolean isCurrentUserIn;
	public String description;
	public ArrayList<ChannelLeader> leaders;
	/**
	 * in long
	 */
	public long lastChatTime;
	public String nextLessonBeginStr;
	public int lessonStatus;

	public static ArrayList<Channel> parseList(JSONObject j) throws JSONException {
		ArrayList<Channel> channels = new ArrayList<Channel>();
		JSONArray xuetuans = j.optJSONArray("xuetuans");
		// A missing "xuetuans" key ends the loop at once and yields an empty list. One bad element
		// stops the whole parse, because nothing here catches the exception.
		for (int i = 0; xuetuans != null && i < xuetuans.length(); i++) {
			JSONObject q = xuetuans.getJSONObject(i);
			Channel c = Channel.fromJson(q);
			channels.add(c);
		}
		return channels;
	}

	public static Channel fromJson(JSONObject j) throws JSONException {
		Channel c = new Channel();
		{ // leaders
			c.leaders = new ArrayList<Channel.ChannelLeader>();
			// Leaders are required: a reply without a "leaders" array throws, though an empty
			// array gives an empty list.
			JSONArray leaders = j.getJSONArray("leaders");
			for (int i = 0; i < leaders.length(); i++) {
				JSONObject item = leaders.getJSONObject(i);
				ChannelLeader leader = new ChannelLeader();
				leader.userId = item.getInt("user_id");
				leader.sex = item.getInt("sex");
				leader.name = item.getString("name");
				leader.photoUrl = item.getString("photo_url");
				leader.school = item.getString("school");
				c.leaders.add(leader);
			}
		}
		c.channelId = j.getString("channel_id");
		c.channelName = j.getString("channel_name");
		c.channelNo = j.getInt("channel_no");
		c.description = j.getString("description");
		c.maxNumOfUsers = j.getInt("max_num_of_users");
		c.numOfUsers = j.getInt("num_of_users");
		c.totalLikes = j.optInt("total_likes");
		c.photoUrl = j.getString("photo_url");
		c.isCurrentUserIn = j.optBoolean("current_user_in_this_xuetuan", false);
		// Unlike the other optional flags, canJoin defaults to true, while isCurrentUserIn above
		// defaults to false.
		c.canJoin = j.optBoolean("can_join", true);
		c.lastChatTime = j.getLong("last_chat_time");
		{ // tags
			c.tags = new ArrayList<String>();
			JSONArray tags = j.optJSONArray("tags");
			for (int i = 0; tags != null && i < tags.length(); i++) {
				String tag = tags.getString(i);
				c.tags.add(tag);
			}
		}

		c.nextLessonBeginStr = j.optString("next_lesson_begin_str");
		// When "lesson_status" is absent the field becomes 3 rather than 0, and nextLessonBeginStr
		// above becomes an empty string.
		c.lessonStatus = j.optInt("lesson_status", 3);
		return c;
	}

	public static class ChannelLeader {
		public int userId;
		public int sex;
		public String name;
		public String photoUrl;
		public String school;
	}
}
