/*
 * Parses a course detail response string into chat records, boards, share data and recommendation
 * groups. parse reads the "detail" object and turns each "all_messages" entry into a ChatRecord
 * kept in insertion order by uuid. Depending on mode, it wraps those messages in system records:
 * MODE_OPEN adds a leading record of type 112, and both modes add a trailing record of type 113.
 * Boards become LessonSummary.SummaryItem entries, and recommends are built by the nested
 * RecommendGroup and RecommendItem parsers.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetail2 implements Serializable{
    private static final long serialVersionUID = -8806395054420077989L;
    public static final int MODE_OPEN = 0;
    public static final int MODE_REFRESH = 1;
    /**
     * Keyed by uuid and ordered by insertion, so iteration runs through the leading system record,
     * then the messages in array order, then the trailing record.
     */
    public LinkedHashMap<String, ChatRecord> chatRecords;
    public String channelId;
    public boolean isLive;
    public String name;
    public int shoucangId;
    public boolean canShoucang;
    public boolean canShare;
    public ArrayList<RecommendGroup> recommends;
    public String shareTimeStr;
    public String shareWapUrl;
    public String sharePhoto;
    /**
     * Board entries reuse LessonSummary.SummaryItem: answer holds the background image, and result
     * and questionId both hold the board index.
     */
    public ArrayList<LessonSummary.SummaryItem> boards;
    public boolean reviewed;

    /**
     * Uses MODE_OPEN, so the result carries both system records.
     */
    public static CourseDetail2 parse(String data) throws JSONException{
        return parse(data, MODE_OPEN);
    }

    /**
     * The top-level "detail" object is required and its absence throws JSONException; every field
     * inside it is read optionally. A mode other than the two constants adds no system records.
     */
    public static CourseDetail2 parse(String data, int mode) throws JSONException{
        CourseDetail2 detail = new CourseDetail2();
        JSONObject json = new JSONObject(data);
        JSONObject detailJSON = json.getJSONObject("detail");

        detail.isLive = detailJSON.optBoolean("is_live");
        detail.canShoucang = detailJSON.optBoolean("can_shoucang");
        detail.canShare = detailJSON.optBoolean("can_share");
        detail.shoucangId = detailJSON.optInt("shoucang_id");
        // Read under the key as spelled, defaulting to false when absent.
        detail.reviewed = detailJSON.optBoolean("reviewd", false);
        JSONObject metaData = detailJSON.optJSONObject("meta_data");
        if (metaData != null) {
            detail.channelId = metaData.optString("channel_id");
            detail.name = metaData.optString("name");
        }
        JSONArray allMessageJA = detailJSON.optJSONArray("all_messages");
        detail.boards = new ArrayList<>();
        detail.chatRecords = new LinkedHashMap<>();
        // Only MODE_OPEN prepends a record, and inserting it before any message keeps it first in
        // the map.
        switch (mode) {
            case MODE_OPEN:{
                ChatRecord cr = new ChatRecord();
                cr.msg_type = 112;
                cr.from = "system";
                cr.item_type = ChatRecord.getItemType(cr.msg_type, cr.from);
                // A fresh random uuid serves as the map key for the system record.
                cr.uuid = UUID.randomUUID().toString();
                detail.chatRecords.put(cr.uuid, cr);
                break;
            }
            default:
                break;
        }
        // Timestamp of the final array entry for the trailing record; it stays 0 when the array is
        // missing or empty, or when its last entry is type 6 and skipped.
        long timeStamp = 0;
        if (allMessageJA != null) {
            int arrayLen = allMessageJA.length();
            JSONObject obj = null;
            for (int i = 0; i < arrayLen; i++) {
                ChatRecord chatRecord = new ChatRecord();
                obj = allMessageJA.optJSONObject(i);
                chatRecord.msg_type = obj.optInt("type", 1);
                // Type 6 entries are dropped before any other field is read; a missing type counts
                // as 1.
                if (chatRecord.msg_type == 6) {
                    continue;
                }
                chatRecord.text = obj.optString("text", "");
                chatRecord.blob_id = obj.optString("blob_id", "");
                chatRecord.blob_url = obj.optString("blob_url", "");
                chatRecord.blob_size = obj.optInt("blob_size", 0);
                // When no thumbnail URL is given, the blob URL itself is used.
                chatRecord.blob_thumbnail_url = obj.optString("blob_thumbnail_url", chatRecord.blob_url);
                chatRecord.blob_name = obj.optString("blob_name", "");
                chatRecord.audio_length = obj.optInt("audio_length", 0);
                // Missing uuids default to the empty string; put replaces a value under an
                // existing key in place, so records sharing a uuid collapse into one entry holding
                // the later record at the earlier position.
                chatRecord.uuid = obj.optString("uuid", "");
                chatRecord.from = obj.optString("from", "others");
                chatRecord.sender_user_type = obj.optInt("sender_user_type", 2);
                chatRecord.channel_role = obj.optInt("channel_role", 4);
                chatRecord.item_type = ChatRecord.getItemType(chatRecord.msg_type, chatRecord.from);
                chatRecord.send_id = obj.optInt("sender_id");
                chatRecord.sender_name = obj.optString("sender_name");
                chatRecord.photo = obj.optString("sender_photo");
                chatRecord.timestamp = obj.optLong("timestamp");
                chatRecord.audio_stutas = 0;
                chatRecord.source = 1;
                chatRecord.local_timestamp = -1;
                chatRecord.local_status = 3;
                chatRecord.not_show_timestamp = obj.optInt("not_show_timestamp", 0);
                chatRecord.board_index = obj.optInt("board_index", -1);
                // Type 132 keeps only the "data" string of a nested extra_info object and leaves
                // extra_info unset when that object is absent; other types read extra_info as a
                // plain string, defaulting to empty.
                if (chatRecord.msg_type == 132) {
                    JSONObject extraInfo = obj.optJSONObject("extra_info");
                    if (extraInfo != null) {
                        chatRecord.extra_info = extraInfo.optString("data");
                    }
                    // marks the record by its position in the message list
                    chatRecord.blob_id = String.valueOf(i);
                } else {
                    chatRecord.extra_info = obj.optString("extra_info", "");
                }
                detail.chatRecords.put(chatRecord.uuid, chatRecord);
                // For example, with three entries whose last timestamp is 1500, the trailing
                // record below gets 1500.
                if (i == arrayLen-1) {
                    timeStamp = chatRecord.timestamp;
                }
            }
        }
        // MODE_OPEN falls through to the MODE_REFRESH case, so both append the trailing record
        // carrying the last message timestamp.
        switch (mode) {
            case MODE_OPEN:
            case MODE_REFRESH:{

                ChatRecord cr = new ChatRecord();
                cr.msg_type = 113;
                cr.from = "system";
                cr.item_type = ChatRecord.getItemType(cr.msg_type, cr.from);
                cr.timestamp = timeStamp;
                cr.uuid = UUID.randomUUID().toString();
                detail.chatRecords.put(cr.uuid, cr);
                break;
            }
            default:
                break;
        }

        JSONArray boardsJSON = detailJSON.optJSONArray("boards");
        if (boardsJSON != null) {
            for (int i = 0; i< boardsJSON.length(); i++) {
                JSONObject boardJSON = boardsJSON.optJSONObject(i);
                LessonSummary.SummaryItem item = new LessonSummary.SummaryItem();
                item.answer = boardJSON.optString("bg_img");
                // A board without its own board_index takes its array position.
                item.result = boardJSON.optInt("board_index", i);
                item.timestamp = boardJSON.optLong("updated_at");
                item.questionId = item.result;
                detail.boards.add(item);
            }
        }

        // Share fields stay null when share_data is absent.
        JSONObject share = detailJSON.optJSONObject("share_data");
        if (share != null) {
            detail.shareWapUrl = share.optString("wap_url");
            detail.sharePhoto = share.optString("photo");
            detail.shareTimeStr = share.optString("time_str");
        }

        // recommends is never null; a non-object entry makes getJSONObject throw JSONException.
        detail.recommends = new ArrayList<>();
        JSONArray recommendJA = detailJSON.optJSONArray("recommends");
        if (recommendJA != null) {
            for (int i = 0; i < recommendJA.length(); i++) {
                RecommendGroup group = RecommendGroup.fromJson(recommendJA.getJSONObject(i));
                detail.recommends.add(group);
            }
        }
        return detail;
    }

    public static class RecommendItem implements Serializable {
        private static final long serialVersionUID = -2045178942928460078L;

        public String photo;
        public String id;
        public String name;
        public String color;

        /**
         * Reads four optional strings; absent keys give empty strings.
         */
        public static RecommendItem fromJson(JSONObject json) throws JSONException{
            RecommendItem item = new RecommendItem();
            item.photo = json.optString("photo");
            item.name = json.optString("name");
            item.id= json.optString("id");
            item.color = json.optString("color");
            return item;
        }
    }

    public static class RecommendGroup implements Serializable {
        private static final long serialVersionUID = -7168291996860331928L;

        public String name;
        public ArrayList<RecommendItem> items;
        /**
         * Builds a named group from the "data" array; items is empty when that array is missing.
         */
        public static RecommendGroup fromJson(JSONObject json) throws JSONException{
            RecommendGroup group = new RecommendGroup();
            group.name = json.optString("name");
            group.items = new ArrayList<>();
            JSONArray itemsJSON = json.optJSONArray("data");
            if (itemsJSON != null) {
            for (int i = 0; i < itemsJSON.length(); i++) {
                    RecommendItem item = RecommendItem.fromJson(itemsJSON.getJSONObject(i));
                    group.items.add(item);
                }
            }
            return group;
        }

    }
}
