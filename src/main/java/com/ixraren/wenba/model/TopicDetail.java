/*
 * Assembles a topic page from JSON: optional forum, user and topic objects, the answer list and
 * paging fields. Each nested part stays null when its key is missing, answers is null without
 * answer_list, and hasAnswers is true only for at least one answer.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetail implements Serializable{
	private static final long serialVersionUID = 8787080876374494384L;
	public User user;// 用户对象
	public Forum forum;// 主版块对象
	public Topic topic;// 帖子对象
	public ArrayList<Answer> answers;// 回复集合
	public long offset;// 下次分页获取的offset
	public boolean delete;// 帖子是否已删除
	public boolean hasAnswers;// 是否有回复
	public int favId;// 收藏id

	public static TopicDetail fromJson(JSONObject json) throws JSONException {
		TopicDetail topic = new TopicDetail();
		JSONObject forumObj = json.optJSONObject("forum");
		if (forumObj!=null) {
			topic.forum = Forum.fromJson(forumObj);
		}
		JSONObject userObj = json.optJSONObject("user");
		if (userObj!=null) {
			topic.user = User.fromJson(userObj);
		}
		JSONObject topicObj = json.optJSONObject("topic");
		if (topicObj!=null) {
			topic.topic = Topic.fromJson(topicObj);
		}
		JSONArray ansArray = json.optJSONArray("answer_list");
		if (ansArray!=null) {
			topic.answers = new ArrayList<Answer>();
			for (int i = 0; i < ansArray.length(); i++) {
				// getJSONObject throws if an element isn't an object, so one bad answer fails the
				// whole page.
				topic.answers.add(Answer.fromJson(ansArray.getJSONObject(i)));
			}
		}
		// Example: answer_list [] gives an empty list and hasAnswers false; a missing answer_list
		// gives null answers and also false.
		if (topic.answers != null && topic.answers.size()>0) {
			topic.hasAnswers = true;
		}else{
			topic.hasAnswers = false;
		}
		// A missing offset reads as 0.
		topic.offset = json.optLong("offset");
		topic.delete = json.optBoolean("delete");
		topic.favId=json.optInt("fav_id");
		return topic;
	}
}
