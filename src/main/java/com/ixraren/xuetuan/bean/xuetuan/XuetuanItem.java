/*
 * A study group row built from one JSON object of a category page's reply; the item and its nested
 * leader are Serializable so the whole item can be serialized as one value.
 */
package com.ixraren.xuetuan.bean.xuetuan;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One study group in a category page's "xuetuan" list.
 */
public class XuetuanItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String channelId;
    public String name;
    public String photo;
    /** 0 = a lesson is running now. */
    public int status;
    public String statusText;
    public int memberCount;
    public ArrayList<String> tags;
    public Leader leader;

    public static XuetuanItem fromJson(JSONObject obj) throws JSONException {
        XuetuanItem item = new XuetuanItem();
        item.channelId = obj.optString("channel_id");
        item.name = obj.optString("channel_name");
        item.photo = obj.optString("photo_url");
        // A missing status becomes -1, which stays apart from 0, the running-lesson value.
        item.status = obj.optInt("status", -1);
        item.statusText = obj.optString("status_text");
        item.memberCount = obj.optInt("num_of_users");
        // Tags is never null: an absent or empty "tags" array leaves an empty list.
        item.tags = new ArrayList<String>();
        JSONArray tags = obj.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            item.tags.add(tags.getString(i));
        }
        // Leader is always set; without a "leader" object its name and photo stay null.
        item.leader = new Leader();
        JSONObject leader = obj.optJSONObject("leader");
        if (leader != null) {
            item.leader.name = leader.optString("name");
            item.leader.photo = leader.optString("photo_url");
        }
        return item;
    }

    public static class Leader implements Serializable {
        private static final long serialVersionUID = 1L;

        public String name;
        public String photo;
    }
}
