/*
 * Builds one page of channels from JSON, parsing each "channels" element with the Channel class
 * from the course package, not the one in this package.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import com.ixraren.xuetuan.bean.course.Channel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPage implements Serializable {
	private static final long serialVersionUID = -8584414304804896244L;
	public ArrayList<Channel> channels;
	public int nextOffset;
	public boolean hasChannels;

	public static ChannelPage fromJson(JSONObject j) throws JSONException {
		ChannelPage sub = new ChannelPage();
		JSONArray channels = j.optJSONArray("channels");
		sub.channels = new ArrayList<Channel>();
		// A missing or empty array leaves channels empty and hasChannels false, and nextOffset
		// becomes 0 when "next_offset" is absent.
		if (channels != null) {
			for (int i = 0, len = channels.length(); i < len; i++) {
				sub.channels.add(Channel.parse(channels.getJSONObject(i)));
			}
			if (channels.length() > 0) {
				sub.hasChannels = true;
			}
		}
		sub.nextOffset = j.optInt("next_offset");
		return sub;
	}
}
