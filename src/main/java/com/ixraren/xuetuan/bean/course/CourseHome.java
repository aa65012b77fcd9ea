/*
 * Aggregates the course home screen from one JSON object: live casts, daily course stats, regular,
 * charge and extend channels, activity entries and xueba users. The constructor creates every list
 * except xuebaUsers, which only parse assigns. parse reads paging values directly rather than
 * through parseOffset. Only the regular channels become the paged items, and the two index helpers
 * look up channels by id in the regular and charge lists.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseHome extends PagedResponse implements Serializable {
    private static final long serialVersionUID = 7296486820998325301L;

    public ArrayList<XuebaUser> xuebaUsers;
    public ArrayList<LiveChannel> liveCasts;
    public ArrayList<Channel> channels;
    public ArrayList<Channel> chargeChannels;
    public ArrayList<Channel> extendChannels;
    public ArrayList<ActivityEntry> activities;

    public ArrayList<DayCourseStat> dayStats;

    public String nextCourseTime;

    public CourseHome() {
        liveCasts = new ArrayList<>();
        channels = new ArrayList<>();
        chargeChannels = new ArrayList<>();
        dayStats = new ArrayList<>();
        activities = new ArrayList<>();
        extendChannels = new ArrayList<>();
    }

    /**
     * Returns the position, as a string, of the first charge channel whose channelId equals the
     * given one, or "-1" when none matches. For example, a match at position 2 returns "2". Every
     * stored channelId must be non-null for equals to be called.
     */
    public String chargeChannelIndex(Channel channel) {
        String index = "-1";
        for (int i =0; i< chargeChannels.size(); i++) {
            if (chargeChannels.get(i).channelId.equals(channel.channelId)) {
                index = i + "";
                break;
            }
        }
        return index;
    }

    /**
     * Same lookup as chargeChannelIndex, but over the regular channels list.
     */
    public String channelIndex(Channel channel) {
        String index = "-1";
        for (int i =0; i< channels.size(); i++) {
            if (channels.get(i).channelId.equals(channel.channelId)) {
                index = i + "";
                break;
            }
        }
        return index;
    }

    public static CourseHome parse(JSONObject data) throws JSONException {
        CourseHome response = new CourseHome();
        // Unlike the other list responses, hasMore comes straight from the has_more key instead of
        // from whether the page is empty.
        response.hasMore = data.optBoolean("has_more");
        // A missing offset gives -1, not the 0 that parseOffset would give.
        response.offset = data.optInt("offset", -1);

        response.nextCourseTime = data.optString("next_course_time");

        JSONArray liveCastArray = data.optJSONArray("live_cast");
        for (int i = 0; liveCastArray != null && i < liveCastArray.length(); i++) {
            response.liveCasts
                    .add(LiveChannel.parse(liveCastArray.getJSONObject(i)));
        }

        // Daily stats sit one level down, under course_stat.days. A missing object or array leaves
        // dayStats empty.
        final JSONObject dayStat = data.optJSONObject("course_stat");
        if (dayStat != null) {

            JSONArray dayStatDays = dayStat.optJSONArray("days");

            if (dayStatDays != null) {
                for (int i = 0; i < dayStatDays.length(); i++) {

                    response.dayStats.add(DayCourseStat.parse(dayStatDays.getJSONObject(i)));

                }
            }
        }

        final JSONArray channels = data.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            response.channels.add(Channel.parse(channels.optJSONObject(i)));
        }

        JSONArray activities = data.optJSONArray("activity");
        for (int i = 0; activities != null && i < activities.length(); i++) {
            response.activities.add(ActivityEntry.parse(activities.getJSONObject(i)));
        }

        JSONArray chargeChannels = data.optJSONArray("charge_channels");
        for (int i = 0; chargeChannels != null && i < chargeChannels.length(); i++) {
            Channel channel = Channel.parse(chargeChannels.getJSONObject(i));
            // The parsed type is overwritten so every entry from charge_channels is TYPE_CHARGE,
            // whatever its JSON says.
            channel.type = Channel.TYPE_CHARGE;
            response.chargeChannels.add(channel);
        }

        JSONArray extendChannels = data.optJSONArray("extend_channels");
        for (int i = 0; extendChannels != null && i < extendChannels.length(); i++) {
            Channel channel = Channel.parse(extendChannels.getJSONObject(i));
            // Likewise, every entry from extend_channels is forced to TYPE_EXTEND.
            channel.type = Channel.TYPE_EXTEND;
            response.extendChannels.add(channel);
        }

        JSONArray array = data.optJSONArray("xueba");
        // Assigned here even when the xueba array is missing, so a parsed CourseHome always has a
        // non-null xuebaUsers list.
        response.xuebaUsers = new ArrayList<XuebaUser>();
        if (array != null) {
            for (int i = 0, len = array.length(); i < len; i++) {
                final JSONObject obj = array.getJSONObject(i);
                final XuebaUser user = XuebaUser.parse(obj);
                response.xuebaUsers.add(user);
            }
        }

        // Only the regular channels feed the shared paging list. Live casts, charge and extend
        // channels are not part of items.
        response.items = response.channels;
        return response;
    }

}
