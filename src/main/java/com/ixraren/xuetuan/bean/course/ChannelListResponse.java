/*
 * Builds one page of channels from JSON. It reads the offset through PagedResponse, parses each
 * element of the channels array with Channel.parse, and points the shared items list at the same
 * channel list.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListResponse extends PagedResponse implements Serializable {
    private static final long serialVersionUID = 3405054524071790792L;

    public ArrayList<Channel> channels;

    public static ChannelListResponse parse(JSONObject data) throws JSONException {
        ChannelListResponse response = new ChannelListResponse();
        response.parseOffset(data);

        response.channels = new ArrayList<>();
        // items and channels are one list object, so generic paging code and channel-specific code
        // see the same entries.
        response.items = response.channels;
        JSONArray array = data.optJSONArray("channels");
        for (int i = 0; array != null && i < array.length(); i++) {
            Channel channel = Channel.parse(array.getJSONObject(i));
            response.channels.add(channel);
        }

        // hasMore depends only on whether this page returned anything. Three channels give true
        // and zero give false, so callers stop at the first empty page.
        if (response.channels.size() > 0) {
            response.hasMore = true;
        } else {
            response.hasMore = false;
        }

        return response;
    }
}
