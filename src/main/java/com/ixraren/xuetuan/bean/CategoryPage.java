/*
 * Builds one page of category browsing data from a JSON object: page number, selected top and sub
 * category ids, a count, both category lists and a list of XuetuanItem entries. Scalars and
 * category arrays are optional, while the "xuetuan" array is required; each element goes to its
 * type's own fromJson.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import com.ixraren.xuetuan.bean.xuetuan.XuetuanItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPage implements Serializable {
    private static final long serialVersionUID = -7091541395920885146L;

    public int page;
    public int topCategoryId;
    public int subCategoryId;
    public ArrayList<TribeSummary> topCategories;
    public ArrayList<TribeSummary> subCategories;
    public ArrayList<XuetuanItem> packages;
    public int totalInLesson;

    public static CategoryPage fromJson(JSONObject obj) throws JSONException{
        CategoryPage page = new CategoryPage();
        // optInt yields 0 for a missing or non-numeric key, so an absent page number or selection
        // reads as 0.
        page.page = obj.optInt("p");
        page.subCategoryId = obj.optInt("select_sub_category_id");
        page.topCategoryId = obj.optInt("select_top_category_id");
        page.totalInLesson = obj.optInt("total_in_lesson");
        // Each list is created before reading, so callers get a non-null, possibly empty list even
        // when its array key is absent.
        page.topCategories = new ArrayList<>();
        JSONArray topCategoryA = obj.optJSONArray("top_category");
        if (topCategoryA != null) {
            for (int i = 0;i < topCategoryA.length(); i++) {
                page.topCategories.add(TribeSummary.fromJson(topCategoryA.getJSONObject(i)));
            }
        }
        page.subCategories = new ArrayList<>();
        JSONArray subCategoryA = obj.optJSONArray("sub_category");
        if (subCategoryA != null) {
            for (int i = 0;i < subCategoryA.length(); i++) {
                page.subCategories.add(TribeSummary.fromJson(subCategoryA.getJSONObject(i)));
            }
        }

        page.packages = new ArrayList<>();
        // Unlike the category arrays, getJSONArray throws JSONException when this key is missing,
        // failing the whole parse.
        JSONArray packageA = obj.getJSONArray("xuetuan");
        if(packageA != null) {
            for(int i=0; i<packageA.length(); i++) {
                page.packages.add(XuetuanItem.fromJson(packageA.getJSONObject(i)));
            }
        }
        return page;
    }
}
