package com.ixraren.xuetuan.data;

import android.util.Pair;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The subjects of the config reply ("subject": [{id, name}]) as the search lists show them:
 * (name, id) pairs after ("不限", "").
 */
public class SubjectData {
	public ArrayList<Pair<String, String>> items = new ArrayList<Pair<String, String>>();

	public static SubjectData fromJson(JSONArray array) {
		SubjectData data = new SubjectData();
		data.items.add(new Pair<String, String>("不限", ""));
		for (int i = 0; i < array.length(); i++) {
			data.items.add(new Pair<String, String>(array.optJSONObject(i).optString("name"),
					array.optJSONObject(i).optString("id")));
		}
		return data;
	}
}
