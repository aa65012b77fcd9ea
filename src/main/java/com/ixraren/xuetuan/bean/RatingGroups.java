/*
 * Groups rating items parsed from a fastjson array by their rating value. parse reads every
 * element into a RatingItem, sorts the list by rating, then walks it once and opens a new list in
 * the map each time the rating changes.
 */
package com.ixraren.xuetuan.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Section to rating: 1->[Item,Item,Item], 2->[Item,Item], 3->[Item]
 */
public class RatingGroups {
    /**
     * A HashMap, so iterating its keys gives no rating order.
     */
    public Map<Integer, List<RatingItem>> groups;
    public RatingGroups() {
        this.groups = new HashMap<Integer, List<RatingItem>>();
    }

    public static RatingGroups parse(String jsonString) {
        RatingGroups self = new RatingGroups();
        JSONArray json = JSONArray.parseArray(jsonString);

        ArrayList<RatingItem> items = new ArrayList<>();
        for (int i = 0; i< json.size(); i++) {
            JSONObject obj = json.getJSONObject(i);
            items.add(new RatingItem().fromJson(obj));
        }
        // Collections.sort is stable, so items with equal ratings keep their input order. For
        // example, items a, b, c with ratings 2, 1, 2 sort to b, a, c and give {1: [b], 2: [a,
        // c]}.
        Collections.sort(items);
        int lastRating = -1;
        List<RatingItem> group = null;
        for (int i = 0; i< items.size(); i++) {
            RatingItem item = items.get(i);
            // Sorting makes equal ratings adjacent, so each rating gets exactly one list.
            if (lastRating != item.rating) {
                group = new ArrayList<RatingItem>();
                self.groups.put(item.rating, group);
                lastRating = item.rating;
            }
            group.add(item);
        }

        return self;
    }

    public static class RatingItem implements Comparable {
        public long id;
        public int rating;
        public String name;
        public boolean enabled;

        @Override
        public int compareTo(Object another) {
            return compareRating((RatingItem)another);
        }

        @Override
        public boolean equals(Object another) {
            // Equality compares only ids, while ordering compares only ratings.
            return id == ((RatingItem)another).id;
        }

        public RatingItem() {}

        public RatingItem(long id, int rating, String name) {
            this.id = id;
            this.rating = rating;
            this.name = name;
        }

        /**
         * fastjson's getLongValue and getIntValue return 0 for missing keys; returning this lets
         * the call chain directly after construction.
         */
        public RatingItem fromJson(JSONObject json) {
            id = json.getLongValue("id");
            rating = json.getIntValue("rating");
            name = json.getString("name");
            return this;
        }

        public int compareRating(RatingItem another) {
            // Negative, zero or positive as this rating is lower than, equal to or higher than the
            // other.
            return rating - another.rating;

        }
    }
}
