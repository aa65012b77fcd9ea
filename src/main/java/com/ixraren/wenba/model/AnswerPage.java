/*
 * Parses one page of answers: the "offset" cursor, 0 when absent, and the "answer_list" array,
 * each element turned into an AnswerItem.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AnswerPage from json
 * 
 */
public class AnswerPage implements Serializable {

	private static final long serialVersionUID = -140572833127646316L;

	/**
	 * 分页对象
	 */
	public ArrayList<AnswerItem> answerList;

	/**
	 * 分页游标
	 */
	public long offset;

	/**
	 * 用json创建分页对象
	 * 
	 * @param root
	 * @return
	 * @throws JSONException
	 */
	public static AnswerPage fromJson(JSONObject root) throws JSONException {
		AnswerPage AnswerPage = new AnswerPage();
		AnswerPage.offset = root.optLong("offset", 0);
		AnswerPage.answerList = new ArrayList<>();
		JSONArray list = root.optJSONArray("answer_list");

		// A missing array gives an empty list; a non-object element or a failing AnswerItem throws
		// JSONException and the whole page fails.
		for (int i = 0; list != null && i < list.length(); ++i) {
			JSONObject o = list.getJSONObject(i);
			AnswerPage.answerList.add(AnswerItem.fromJson(o));
		}
		return AnswerPage;
	}

}
