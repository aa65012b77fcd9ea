/*
 * Wraps a page of Favorite entries parsed from the "data" array, plus a has_more flag.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteList implements Serializable{
    private static final long serialVersionUID = 5141269846283541859L;

    public boolean hasMore;
    public ArrayList<Favorite> items;

    /**
     * The constructor creates the list, so fromJson only appends to it.
     */
    public FavoriteList() {
        items = new ArrayList<Favorite>();
    }

    public static FavoriteList fromJson(JSONObject json) throws JSONException{
        FavoriteList favoriteList = new FavoriteList();
        // Defaults to true when the key is missing.
        favoriteList.hasMore = json.optBoolean("has_more", true);
        // "data" is required: getJSONArray throws JSONException when it is absent, and a failure
        // in any entry fails the whole list.
        JSONArray array = json.getJSONArray("data");
        if(array != null) {
            for(int i=0; i<array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                favoriteList.items.add(Favorite.fromJson(obj));
            }
        }
        return favoriteList;
    }
}
