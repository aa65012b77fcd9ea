/*
 * Parses one page of notifications with its paging offset and unread count, turning each
 * "notify_list" element into a NotifyItem.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyPage implements Serializable {

	private static final long serialVersionUID = 6408571639670368663L;

	/**
	 * 消息列表
	 */
	public ArrayList<NotifyItem> notifyList;

	/**
	 * 分页游标
	 */
	public long offset;

	/**
	 * 未读消息数
	 */
	public int unread;

	/**
	 * 用json创建分页对象
	 * 
	 * @param root
	 * @return
	 * @throws JSONException
	 */
	public static NotifyPage fromJson(JSONObject root) throws JSONException {
		NotifyPage page = new NotifyPage();
		page.offset = root.optLong("offset", 0);
		// The unread count is read from "un_read", defaulting to 0.
		page.unread = root.optInt("un_read", 0);
		page.notifyList = new ArrayList<>();

		JSONArray list = root.optJSONArray("notify_list");

		// A missing list gives an empty page, while any failing element throws and fails the page.
		for (int i = 0; list != null && i < list.length(); ++i) {
			JSONObject item = list.getJSONObject(i);
			page.notifyList.add(NotifyItem.fromJson(item));
		}

		return page;
	}
}
