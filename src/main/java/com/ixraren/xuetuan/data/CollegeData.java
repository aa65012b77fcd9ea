package com.ixraren.xuetuan.data;

import android.util.Pair;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The schools of the config reply ("college": [{id, name}]) as the search lists show them:
 * (name, id) pairs after ("不限", "").
 */
public class CollegeData {
	public ArrayList<Pair<String, String>> items = new ArrayList<Pair<String, String>>();

	public static CollegeData fromJson(JSONArray array) {
		CollegeData data = new CollegeData();
		data.items.add(new Pair<String, String>("不限", ""));
		for (int i = 0; i < array.length(); i++) {
			data.items.add(new Pair<String, String>(array.optJSONObject(i).optString("name"),
					array.optJSONObject(i).optString("id")));
		}
		return data;
	}
}
