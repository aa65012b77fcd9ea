/*
 * Represents one notification record and parses it from a flat JSON object, storing the record id
 * in id2 and the "action_id" value in the inherited id, with title and images also filled into the
 * inherited fields.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyItem extends BaseTopic implements Serializable {

	/**
	 * 记录ID
	 */
	public int id2;

	/**
	 * 昵称
	 */
	public String sourceName;

	/**
	 * 类型
	 */
	public int type;

	/**
	 * 状态
	 */
	public int status;

	/**
	 * 记录描述
	 */
	public String miniTitle;

	/**
	 * 星级
	 */
	public int star;

	public static final int TYPE_VALUE_0 = 0;
	public static final int TYPE_VALUE_1 = 1;
	public static final int TYPE_VALUE_2 = 2;
	public static final int TYPE_VALUE_3 = 3;
	public static final int TYPE_VALUE_4 = 4;

	private static final long serialVersionUID4 = 7525507674915595217L;

	/**
	 * 创建NotifyItem对象
	 * 
	 * @param root
	 * @return
	 * @throws JSONException
	 */
	public static NotifyItem fromJson(JSONObject root) throws JSONException {
		NotifyItem item = new NotifyItem();

		int intField;

		// Scalar keys are optional: missing numbers read as 0 and missing strings as empty
		// strings.
		item.id2 = root.optInt("id", 0);
		item.sourceName = root.optString("source_name");

		intField = root.optInt("type", 0);
		item.type = intField;

		intField = root.optInt("status", 0);
		item.status = intField;

		item.title = root.optString("title");
		item.miniTitle = root.optString("mini_title");

		intField = root.optInt("star", 0);
		item.star = intField;

		// the action id is kept in the inherited id
		intField = root.optInt("action_id", 0);
		item.id = intField;

		item.images = new ArrayList<String>();

		// Unlike the other keys, "images" is required: getJSONArray throws JSONException when it
		// is absent or not an array, so the item fails to parse.
		JSONArray list = root.getJSONArray("images");
		if (list != null) {
			for (int i = 0; i < list.length(); ++i) {
				String image = list.getString(i);
				item.images.add(image);
			}
		}
		return item;
	}
}
