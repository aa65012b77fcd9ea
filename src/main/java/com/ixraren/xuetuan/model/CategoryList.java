package com.ixraren.xuetuan.model;

import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.notify.GradeConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The group categories (the config's "xuetuan_category") per grade, in GradeConfig.grades order:
 * the sub-tabs of the home lists.
 */
public class CategoryList implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<ArrayList<TribeSummary>> gradeLists = new ArrayList<ArrayList<TribeSummary>>();

	/** Every grade gets the categories of the array. */
	public static CategoryList fromJson(JSONArray categories) throws JSONException {
		CategoryList list = new CategoryList();
		for (int g = 0; g < GradeConfig.grades.length; g++) {
			ArrayList<TribeSummary> items = new ArrayList<TribeSummary>();
			for (int i = 0; categories != null && i < categories.length(); i++) {
				items.add(TribeSummary.fromJson(categories.getJSONObject(i)));
			}
			list.gradeLists.add(items);
		}
		return list;
	}
}
