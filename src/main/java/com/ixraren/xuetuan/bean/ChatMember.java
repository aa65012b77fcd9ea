/*
 * Maps one chat member's JSON object onto public fields such as id, nickname, role, photo, channel
 * and unread count; CourseListResult uses it for a course leader.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMember implements Serializable {
    private static final long serialVersionUID = 3491495148097242429L;

    public String userId;
    public String nickName;
    public int role;
    public String roleName;
    public String photoUrl;
    public String channelId;
    public int unreadChatCount;
    public long createdAt;
    public String lastChatReadTime;

    public static ChatMember fromJson(JSONObject obj) throws JSONException {
        ChatMember member = new ChatMember();

        // Every key is optional: missing strings become empty and missing numbers 0, so absent
        // keys never throw here; created_at is read as a long and last_chat_read_time kept as
        // text.
        member.userId = obj.optString("user_id");
        member.nickName = obj.optString("nick_name");
        member.unreadChatCount = obj.optInt("num_of_unread_chat");
        member.createdAt = obj.optLong("created_at");
        member.channelId = obj.optString("channel_id");
        member.roleName = obj.optString("role_name");
        member.userId = obj.optString("user_id");
        member.role = obj.optInt("role");
        member.photoUrl = obj.optString("photo_url");
        member.lastChatReadTime = obj.optString("last_chat_read_time");

        return member;
    }
}
