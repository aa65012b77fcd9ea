/*
 * Reads an evaluation's id, content and star rating from a flat JSON object.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价(Evaluation)的基类
 * 
 */
public class Evaluation implements Serializable {

	private static final long serialVersionUID = 7713670515800081973L;

	/**
	 * 评价id
	 */
	public String id;

	/**
	 * 评价内容
	 */
	public String content;

	/**
	 * 星级
	 */
	public int star;

	/**
	 * 用json创建评价对象
	 * 
	 * @param root
	 * @return
	 * @throws JSONException
	 */
	public static Evaluation fromJson(JSONObject root) throws JSONException {
		Evaluation item = new Evaluation();
		// Every key is optional: a missing id or content becomes an empty string and a missing
		// star becomes 0, so absent keys never make this throw.
		item.id = root.optString("id");
		item.content = root.optString("content");
		item.star = root.optInt("star");
		return item;
	}

}
