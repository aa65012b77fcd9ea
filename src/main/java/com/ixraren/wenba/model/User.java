/*
 * Reads a user's id, name, photo and school from JSON, defaulting missing strings to empty and
 * user type to 1; displayName is not filled here.
 */
package com.ixraren.wenba.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable{
	private static final long serialVersionUID = 1583885914597958019L;
	public String id;
	public String name;
	public String displayName;
	public String photo; //头像图片
	public String school; // 学校
	public int userType;
	public static User fromJson(JSONObject json) throws JSONException {
		User user = new User();
		user.id = json.optString("id");
		user.name = json.optString("name");
		user.photo = json.optString("photo");
		user.school = json.optString("school");
		user.userType=json.optInt("utype",1);
		return user;
	}
	
}
