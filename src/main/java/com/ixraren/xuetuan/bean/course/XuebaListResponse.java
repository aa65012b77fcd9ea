/*
 * Builds one page of xueba users from JSON. It reads the offset through PagedResponse, parses each
 * element of the xueba array with XuebaUser.parse, and aliases items to that list.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XuebaListResponse extends PagedResponse implements Serializable {
    private static final long serialVersionUID = 6825626987790792838L;

    public ArrayList<XuebaUser> xuebaUsers;

    public static XuebaListResponse parse(JSONObject data) throws JSONException {
        XuebaListResponse response = new XuebaListResponse();
        response.parseOffset(data);

        JSONArray array = data.optJSONArray("xueba");
        // Created before the loop, so a missing xueba array still yields an empty, non-null list.
        response.xuebaUsers = new ArrayList<>();
        if (array != null) {
            for (int i = 0, len = array.length(); i < len; i++) {
                final JSONObject obj = array.getJSONObject(i);
                final XuebaUser user = XuebaUser.parse(obj);
                response.xuebaUsers.add(user);
            }
        }

        response.items = response.xuebaUsers;
        // hasMore is true only when this page has users. For example, 0 users means no further
        // pages.
        if (response.items.size() > 0) {
            response.hasMore = true;
        } else {
            response.hasMore = false;
        }

        return response;
    }
}
