package com.ixraren.xuetuan.model;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The config reply's "city": provinces, each with its cities, as (name, code) pairs; kept in
 * DataCache under "city".
 */
public class CityCache {

	public ArrayList<Pair<String, String>> provinces = new ArrayList<Pair<String, String>>();
	/** A province code's cities. */
	public HashMap<String, ArrayList<Pair<String, String>>> citiesByProvince = new HashMap<String, ArrayList<Pair<String, String>>>();

	/** [{id, name, cities: [{id, name}]}] */
	public static CityCache parse(JSONArray array) {
		CityCache cache = new CityCache();
		for (int i = 0; i < array.length(); i++) {
			JSONObject province = array.optJSONObject(i);
			String code = province.optString("id");
			cache.provinces.add(new Pair<String, String>(province.optString("name"), code));
			ArrayList<Pair<String, String>> cities = new ArrayList<Pair<String, String>>();
			JSONArray list = province.optJSONArray("cities");
			for (int j = 0; list != null && j < list.length(); j++) {
				cities.add(new Pair<String, String>(list.optJSONObject(j).optString("name"), list.optJSONObject(j).optString("id")));
			}
			cache.citiesByProvince.put(code, cities);
		}
		return cache;
	}
}
