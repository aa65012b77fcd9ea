/*
 * Builds a forum with its id, name, icon and admin users from a JSON object.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forum base class
 * 
 */
public class Forum implements Serializable {

	private static final long serialVersionUID = -4838058983061637687L;

	/**
	 * id
	 */
	public String id;

	/**
	 * forum name
	 */
	public String name;

	/**
	 * forum icon
	 */
	public String icon;

	/**
	 * admin
	 */
	public ArrayList<User> admins;

	/**
	 * create forum from json
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static Forum fromJson(JSONObject json) throws JSONException {
		Forum forum = new Forum();

		// Missing id, name or icon become empty strings.
		forum.id = json.optString("id");
		forum.name = json.optString("name");

		forum.icon = json.optString("icon");

		// admins stays null when the "admin" array is absent but becomes an empty list when the
		// array is empty, so callers see either case; each element must be an object.
		JSONArray list = json.optJSONArray("admin");

		if (null != list) {
			forum.admins = new ArrayList<>();
			for (int i = 0; i < list.length(); ++i) {
				User user = User.fromJson(list.getJSONObject(i));
				forum.admins.add(user);
			}
		}

		return forum;
	}
}
