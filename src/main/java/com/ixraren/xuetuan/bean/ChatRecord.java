/*
 * Holds one chat message as a serializable bean with public fields, and maps it both to a display
 * item type and to a typed view of its JSON extra_info. getItemType combines msg_type with the
 * from field, deciding by sender first and then letting the course start, course stop, tip and
 * jingxuan types override that choice. getExtraObject parses extra_info once into the BaseExtra
 * subclass that matches msg_type and caches it in the transient extraObject field. getGapRecord
 * and getGapExtraInfo build a placeholder record whose extra_info carries two timestamps, which
 * GapExtra reads back when getExtraObject is called on it.
 */
package com.ixraren.xuetuan.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊、私聊的基础数据
 */
public class ChatRecord implements Serializable {

    private static final long serialVersionUID = 9178951226466117198L;

    /**
     * Cache filled by getExtraObject on its first call. It is not serialized, and a copy builds its
     * own. Otherwise it is never rebuilt, so later changes to msg_type or extra_info do not reach it.
     */
    private transient BaseExtra extraObject;

    /**
     * Values 0 to 35 for item_type; getItemType can return every one of them except TYPE_TIME.
     */
    public static final int TYPE_YOU_TEXT = 0;
    public static final int TYPE_YOU_IMAGE = 1;
    public static final int TYPE_YOU_AUDIO = 2;
    public static final int TYPE_YOU_MAP = 3;
    public static final int TYPE_ME_TEXT = 4;
    public static final int TYPE_ME_IMAGE = 5;
    public static final int TYPE_ME_AUDIO = 6;
    public static final int TYPE_ME_MAP = 7;
    public static final int TYPE_TIME = 8;
    public static final int TYPE_SYSTEM_TEXT = 9;
    public static final int TYPE_ME_HONGBAO = 10;
    public static final int TYPE_YOU_HONGBAO = 11;
    public static final int TYPE_ME_EMOJI = 12;
    public static final int TYPE_YOU_EMOJI = 13;
    public static final int TYPE_ME_SHARE_TRIBE_TIEZI = 14;
    public static final int TYPE_YOU_SHARE_TRIBE_TIEZI = 15;
    public static final int TYPE_COURSE_START = 16;
    public static final int TYPE_COURSE_STOP = 17;
    public static final int TYPE_ME_SHARE_COURSE = 18;
    public static final int TYPE_YOU_SHARE_COURSE = 19;
    public static final int TYPE_ME_NAME_CARD = 20;
    public static final int TYPE_YOU_NAME_CARD = 21;
    public static final int TYPE_ME_XUETUAN_CARD = 22;
    public static final int TYPE_YOU_XUETUAN_CARD = 23;
    public static final int TYPE_ME_SHARE_PIC = 24;
    public static final int TYPE_YOU_SHARE_PIC = 25;
    public static final int TYPE_ME_BIN = 26;
    public static final int TYPE_YOU_BIN = 27;
    public static final int TYPE_TIP = 28;
    public static final int TYPE_JINGXUAN = 29;
    public static final int TYPE_ME_SHARE_WENBA_TOPIC = 30;
    public static final int TYPE_YOU_SHARE_WENBA_TOPIC = 31;
    public static final int TYPE_ME_SHARE_WENBA_REPLY = 32;
    public static final int TYPE_YOU_SHARE_WENBA_REPLY = 33;
    public static final int TYPE_ME_ANIMWHITEBOARD = 34;
    public static final int TYPE_YOU_ANIMWHITEBOARD = 35;
    /**
     * Equals the number of TYPE_ values above, which run from 0 to 35 without gaps.
     */
    public static final int CHAT_TYPE_NUM = 36;

    /**
     * Values of msg_type that getItemType and getExtraObject switch on; a value not listed falls
     * to each switch's fallback, as those methods describe.
     */
    public static final int MSG_TYPE_TEXT = 1;
    public static final int MSG_TYPE_IMAGE = 2;
    public static final int MSG_TYPE_AUDIO = 3;
    public static final int MSG_TYPE_MAP = 4;
    public static final int MSG_TYPE_BIN = 5; // 白板字节流
    public static final int MSG_TYPE_EMOJI = 6; // 表情
    public static final int MSG_TYPE_SHARE_NAME_CARD = 101; // 名片分享
    public static final int MSG_TYPE_HONGBAO = 102; // 红包
    public static final int MSG_TYPE_SHARE_XUETUAN = 103;// 淘帮主页分享
    public static final int MSG_TYPE_SHARE_PIC = 104; // 图片分享
    public static final int MSG_TYPE_SHARE_COURSE = 111;// 听课分享
    public static final int MSG_TYPE_COURSE_START = 112; // 上课提醒开始
    public static final int MSG_TYPE_COURSE_STOP = 113; // 上课提醒结束
    public static final int MSG_TYPE_SHARE_TRIBE_TIEZI = 121; // 贴子分享
    public static final int MSG_TYPE_SHARE_WENBA_TOPIC = 122; // 问吧主题分享
    public static final int MSG_TYPE_SHARE_WENBA_REPLY = 123; // 问吧追答分享
    public static final int MSG_TYPE_TIP = 131; // 消息TIP
    public static final int MSG_TYPE_ANIMWHITEBOARD = 132; // 动画白板
    public static final int MSG_TYPE_JINGXUAN = 133; // 精选
    public static final int MSG_TYPE_DELETE = 134; // 删除漫游消息

    /**
     * getGapRecord gives its records this type, and getExtraObject turns it into a GapExtra.
     */
    public static final int MSG_TYPE_GAP = 1000000; // 漫游消息区间

    /**
     * getItemType compares from against FROM_ME and FROM_OTHERS only; any other value, FROM_SYSTEM
     * included, yields TYPE_SYSTEM_TEXT unless msg_type forces an override.
     */
    public static final String FROM_ME = "me";
    public static final String FROM_OTHERS = "others";
    public static final String FROM_SYSTEM = "system";

    /**
     * Values for local_status; getGapRecord marks its placeholder as LOCAL_STATUS_SENDOK.
     */
    public static final int LOCAL_STATUS_SENDING = 1;
    public static final int LOCAL_STATUS_SENDFAIL = 2;
    public static final int LOCAL_STATUS_SENDOK = 3;

    public static final int AUDIO_UNREAD = 0;
    public static final int AUDIO_READED = 1;

    /**
     * Values for source; getGapRecord uses SOURCE_REMOTE.
     */
    public static final int SOURCE_REMOTE = 1;
    public static final int SOURCE_LOCAL = 2;
    public static final int SOURCE_LOCAL_REMOTE = 3;

    public long timestamp;
    public String text = "";
    public String uuid;
    public int msg_type;
    public int source;
    public int item_type;
    public String blob_name;
    /**
     * Raw JSON text read by BaseExtra; text that does not parse as a JSON object leaves every
     * field of the extra object at its default.
     */
    public String extra_info = "";
    public String local_info = "";
    public int audio_length;
    public long local_timestamp;
    public int local_status;
    public int not_show_timestamp;
    public int channel_role;
    public String blob_id;
    public String blob_url;
    public int blob_size;
    public String blob_thumbnail_url;
    public String from;
    public int uid;
    public String photo;
    public String sender_name;
    public int audio_stutas;
    public int sender_user_type;
    public int board_index;
    public int audioPlayStatus = 3;
    public int arraylistPosition;
    public int listviewPosition;

    /**
     * Lists the deletion and gap markers; getItemType has no case for either, so they get the
     * sender-based fallback type.
     */
    public static final int[] ARR_NOT_SHOW_MSG_TYPES = new int[]{
            MSG_TYPE_DELETE,
            MSG_TYPE_GAP
    };

    /**
     * Returns blob_url, or blob_id when blob_url is null or empty; the result is still null if
     * blob_id is.
     */
    public String getBlodUrl() {
        return TextUtils.isEmpty(blob_url) ? blob_id : blob_url;
    }

    /**
     * Resolves the item type in two passes. The first picks by sender: for FROM_ME an unlisted
     * msg_type keeps the starting TYPE_ME_TEXT, for FROM_OTHERS the default branch gives
     * TYPE_YOU_TEXT, and any other sender gives TYPE_SYSTEM_TEXT. The second pass overwrites that
     * for four sender-independent types. Example: msg_type 131 from "me" leaves 4 after the first
     * pass and becomes TYPE_TIP, 28; msg_type 102 from "others" gives TYPE_YOU_HONGBAO, 11. from
     * must not be null, since equals is called on it.
     */
    public static int getItemType(int msg_type, String from) {
        int itemType = TYPE_ME_TEXT;
        if (from.equals(ChatRecord.FROM_ME)) {
            switch (msg_type) {
                case ChatRecord.MSG_TYPE_TEXT:
                    itemType = TYPE_ME_TEXT;
                    break;
                case ChatRecord.MSG_TYPE_IMAGE:
                    itemType = TYPE_ME_IMAGE;
                    break;
                case ChatRecord.MSG_TYPE_AUDIO:
                    itemType = TYPE_ME_AUDIO;
                    break;
                case ChatRecord.MSG_TYPE_MAP:
                    itemType = TYPE_ME_MAP;
                    break;
                case ChatRecord.MSG_TYPE_HONGBAO:
                    itemType = TYPE_ME_HONGBAO;
                    break;
                case ChatRecord.MSG_TYPE_EMOJI:
                    itemType = TYPE_ME_EMOJI;
                    break;
                case ChatRecord.MSG_TYPE_SHARE_TRIBE_TIEZI:
                    itemType = TYPE_ME_SHARE_TRIBE_TIEZI;
                    break;
                case MSG_TYPE_SHARE_COURSE:
                    itemType = TYPE_ME_SHARE_COURSE;
                    break;
                case MSG_TYPE_SHARE_NAME_CARD:
                    itemType = TYPE_ME_NAME_CARD;
                    break;
                case MSG_TYPE_SHARE_XUETUAN:
                    itemType = TYPE_ME_XUETUAN_CARD;
                    break;
                case MSG_TYPE_SHARE_PIC:
                    itemType = TYPE_ME_SHARE_PIC;
                    break;
                case MSG_TYPE_BIN:
                    itemType = TYPE_ME_BIN;
                    break;
                case MSG_TYPE_SHARE_WENBA_TOPIC:
                    itemType = TYPE_ME_SHARE_WENBA_TOPIC;
                    break;
                case MSG_TYPE_SHARE_WENBA_REPLY:
                    itemType = TYPE_ME_SHARE_WENBA_REPLY;
                    break;
                case MSG_TYPE_ANIMWHITEBOARD:
                    itemType = TYPE_ME_ANIMWHITEBOARD;
                    break;
            }
        } else if (from.equals(ChatRecord.FROM_OTHERS)) {
            switch (msg_type) {
                case ChatRecord.MSG_TYPE_TEXT:
                    itemType = TYPE_YOU_TEXT;
                    break;
                case ChatRecord.MSG_TYPE_IMAGE:
                    itemType = TYPE_YOU_IMAGE;
                    break;
                case ChatRecord.MSG_TYPE_AUDIO:
                    itemType = TYPE_YOU_AUDIO;
                    break;
                case ChatRecord.MSG_TYPE_MAP:
                    itemType = TYPE_YOU_MAP;
                    break;
                case ChatRecord.MSG_TYPE_HONGBAO:
                    itemType = TYPE_YOU_HONGBAO;
                    break;
                case ChatRecord.MSG_TYPE_EMOJI:
                    itemType = TYPE_YOU_EMOJI;
                    break;
                case ChatRecord.MSG_TYPE_SHARE_TRIBE_TIEZI:
                    itemType = TYPE_YOU_SHARE_TRIBE_TIEZI;
                    break;
                case MSG_TYPE_SHARE_COURSE:
                    itemType = TYPE_YOU_SHARE_COURSE;
                    break;
                case MSG_TYPE_SHARE_NAME_CARD:
                    itemType = TYPE_YOU_NAME_CARD;
                    break;
                case MSG_TYPE_SHARE_XUETUAN:
                    itemType = TYPE_YOU_XUETUAN_CARD;
                    break;
                case MSG_TYPE_SHARE_PIC:
                    itemType = TYPE_YOU_SHARE_PIC;
                    break;
                case MSG_TYPE_BIN:
                    itemType = TYPE_YOU_BIN;
                    break;
                case MSG_TYPE_SHARE_WENBA_TOPIC:
                    itemType = TYPE_YOU_SHARE_WENBA_TOPIC;
                    break;
                case MSG_TYPE_SHARE_WENBA_REPLY:
                    itemType = TYPE_YOU_SHARE_WENBA_REPLY;
                    break;
                case MSG_TYPE_ANIMWHITEBOARD:
                    itemType = TYPE_YOU_ANIMWHITEBOARD;
                    break;
                default:
                    itemType = TYPE_YOU_TEXT;
                    break;
            }
        } else {
            // Reached for FROM_SYSTEM and for any other text, such as the empty from that
            // getGapRecord sets.
            itemType = TYPE_SYSTEM_TEXT;
        }
        // Runs after the sender switch, so these four types ignore from entirely.
        switch (msg_type) {
            case ChatRecord.MSG_TYPE_COURSE_START:
                itemType = TYPE_COURSE_START;
                break;
            case ChatRecord.MSG_TYPE_COURSE_STOP:
                itemType = TYPE_COURSE_STOP;
                break;
            case MSG_TYPE_TIP:
                itemType = TYPE_TIP;
                break;
            case MSG_TYPE_JINGXUAN:
                itemType = TYPE_JINGXUAN;
                break;
        }
        return itemType;
    }

    /**
     * Builds the extra object on the first call only, choosing the subclass by msg_type; an
     * unlisted type gets a plain BaseExtra that holds just membership. tutorTag matters only for a
     * hongbao record and only on that first call: later calls return the cached object whatever
     * tag they pass.
     */
    public BaseExtra getExtraObject(int tutorTag) {
        if (extraObject == null) {
            switch (msg_type) {
                case MSG_TYPE_HONGBAO:
                    extraObject = new HongbaoExtra(this, tutorTag);
                    break;
                case MSG_TYPE_SHARE_COURSE:
                    extraObject = new ShareCourseExtra(this);
                    break;
                case MSG_TYPE_SHARE_NAME_CARD:
                    extraObject = new NameCardExtra(this);
                    break;
                case MSG_TYPE_SHARE_XUETUAN:
                    extraObject = new XuetuanCardExtra(this);
                    break;
                case MSG_TYPE_SHARE_PIC:
                    extraObject = new SharePicExtra(this);
                    break;
                case MSG_TYPE_SHARE_TRIBE_TIEZI:
                    extraObject = new TribeTieziExtra(this);
                    break;
                case MSG_TYPE_TIP:
                    extraObject = new TipExtra(this);
                    break;
                case MSG_TYPE_SHARE_WENBA_TOPIC:
                    extraObject = new WenbaTopicExtra(this);
                    break;
                case MSG_TYPE_SHARE_WENBA_REPLY:
                    extraObject = new WenbaReplyExtra(this);
                    break;
                case MSG_TYPE_JINGXUAN:
                    extraObject = new ShareDataExtra(this);
                    break;
                case MSG_TYPE_DELETE:
                    extraObject = new UuidShareExtra(this);
                    break;
                case ChatRecord.MSG_TYPE_GAP:
                    extraObject = new GapExtra(this);
                    break;
                default:
                    extraObject = new BaseExtra(this);
                    break;
            }
        }
        return extraObject;
    }

    /**
     * True only when extra_info has membership equal to 1; a missing or unparsable value reads as
     * 0. It passes -1 as the tag, so if this is the first call on a hongbao record, the cached
     * HongbaoExtra uses the default phrase.
     */
    public static boolean isSendByVip(ChatRecord chatMsg) {
        BaseExtra e = chatMsg.getExtraObject(-1);
        return e.membership == 1;
    }

    /**
     * Reads six required strings in order with getString; the first missing key throws, the catch
     * prints it, and that field and all after it stay null. For example, without leader_school,
     * channelName, leaderPhoto and description are null too, while channelId and leaderName are
     * set.
     */
    public static class XuetuanCardExtra extends BaseExtra {
        public String channelId;
        public String leaderName;
        public String leaderSchool;
        public String channelName;
        public String leaderPhoto;
        public String description;

        public XuetuanCardExtra(ChatRecord msg) {
            super(msg);
            try {
                channelId = extraJson.getString("channel_id");
                leaderName = extraJson.getString("leader_name");
                leaderSchool = extraJson.getString("leader_school");
                channelName = extraJson.getString("channel_name");
                leaderPhoto = extraJson.getString("leader_photo");
                description = extraJson.getString("description");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * optString yields an empty string when uuid is absent; the catch is reached only when
     * extraJson itself is null, which leaves uuid null. The value comes from extra_info, not from
     * the outer record's uuid field.
     */
    public static class UuidShareExtra extends BaseExtra {
        public String uuid;

        public UuidShareExtra(ChatRecord msg) {
            super(msg);
            try {
                uuid = extraJson.optString("uuid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class NameCardExtra extends BaseExtra {
        public int sex;
        public String photo;
        public int userId;
        public int userType;
        public String name;
        public String school;
        public String education;

        /**
         * sex uses optInt with default 0 and is read first, so it is set even when a later
         * required key is missing; the other six fields stop at the first missing key, as in the
         * other extras.
         */
        public NameCardExtra(ChatRecord msg) {
            super(msg);
            try {
                sex = extraJson.optInt("sex", 0);
                photo = extraJson.getString("photo");
                userId = extraJson.getInt("user_id");
                userType = extraJson.getInt("user_type");
                name = extraJson.getString("name");
                school = extraJson.getString("school");
                education = extraJson.getString("education");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static class ShareCourseExtra extends BaseExtra {

        public String title;
        public String leaderName;
        public String leaderSchool;
        public String desc;
        public int courseId;
        public String photo;
        public String timeStr;

        /**
         * course_id is optional with default 0 but comes after four required keys, so if title,
         * leader_name, leader_school or desc is missing, courseId also stays 0 and photo and
         * timeStr stay null.
         */
        public ShareCourseExtra(ChatRecord msg) {
            super(msg);
            try {
                title = extraJson.getString("title");
                leaderName = extraJson.getString("leader_name");
                leaderSchool = extraJson.getString("leader_school");
                desc = extraJson.getString("desc");
                courseId = extraJson.optInt("course_id", 0);
                photo = extraJson.getString("photo");
                timeStr = extraJson.getString("time_str");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class SharePicExtra extends BaseExtra {
        public String pictureUrl;
        public String thumbnailUrl;

        /**
         * Both URLs are required; a missing picture_url leaves both null, while a missing
         * thumbnail_url leaves only thumbnailUrl null.
         */
        public SharePicExtra(ChatRecord msg) {
            super(msg);
            try {
                pictureUrl = extraJson.getString("picture_url");
                thumbnailUrl = extraJson.getString("thumbnail_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ShareDataExtra extends BaseExtra {
        public String data;
        public String image;
        public String text;
        public String title;
        public ChatRecord chatRecord;

        /**
         * All four strings use optString, so absent keys become empty strings. chatRecord is
         * assigned after them, so it stays null when extraJson could not be parsed and the first
         * optString call throws.
         */
        public ShareDataExtra(ChatRecord msg) {
            super(msg);
            try {
                data = extraJson.optString("data");
                image = extraJson.optString("image");
                text = extraJson.optString("text");
                title = extraJson.optString("title");
                chatRecord = msg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class HongbaoExtra extends BaseExtra {
        public String message;
        public String text;

        /**
         * Builds message from sender_name, then a phrase chosen by chatType, then the midou
         * amount, then a fixed suffix. chatType 2 or 12 picks "给团长发了"; any other value, including
         * the -1 that isSendByVip passes, picks "给你发了". midou is read as a double, so 5 is
         * appended as 5.0. A null sender_name is concatenated as the text null. If midou is
         * missing, message keeps the name and phrase with no amount or suffix, and text stays
         * null.
         */
        public HongbaoExtra(ChatRecord msg, int chatType) {
            super(msg);
            try {
                message = msg.sender_name;
                switch (chatType) {
                    case 2:
                    case 12:
                        message += "给团长发了";
                        break;
                    default:
                        message += "给你发了";
                        break;
                }
                message += extraJson.getDouble("midou");
                message += "元红包";
                text = extraJson.getString("text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The four display fields are optional and default to empty strings. Only post_id is required,
     * and because it is read last, its absence leaves postId null without affecting the others.
     */
    public static class TribeTieziExtra extends BaseExtra {
        public String title;
        public String summary;
        public String tribeIcon;
        public String tribeName;
        public String postId;

        public TribeTieziExtra(ChatRecord msg) {
            super(msg);
            try {
                title = extraJson.optString("title");
                summary = extraJson.optString("summary");
                tribeIcon = extraJson.optString("tribe_icon");
                tribeName = extraJson.optString("tribe_name");
                postId = extraJson.getString("post_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class TipExtra extends BaseExtra {
        public String tipText;
        public int tipType;
        public static final int TIP_TYPE_DEFAULT = 1;

        /**
         * Both keys are required: a missing text leaves tipText null and tipType 0, while a
         * missing tip_type leaves only tipType at 0.
         */
        public TipExtra(ChatRecord msg) {
            super(msg);
            try {
                tipText = extraJson.getString("text");
                tipType = extraJson.getInt("tip_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared base for the topic and reply extras; its constructor parses only what BaseExtra does,
     * and each subclass calls parseForumFields itself.
     */
    public static class WenbaPostExtra extends BaseExtra {
        public int uid;
        public boolean deleted;
        public String forumIcon;
        public int forumId;
        public String forumName;
        public String title;
        public String summary;
        public String photo;
        public long timeStamp;

        public WenbaPostExtra(ChatRecord msg) {
            super(msg);
        }

        /**
         * Uses only opt getters, so absent keys give false, 0 or an empty string instead of
         * throwing; a null json still throws NullPointerException, which the subclass constructors
         * catch.
         */
        protected void parseForumFields(JSONObject json) throws JSONException {
            deleted = json.optBoolean("deleted");
            forumIcon = json.optString("forum_icon");
            forumId = json.optInt("forum_id");
            forumName = json.optString("forum_name");
            summary = json.optString("summary");
            title = json.optString("title");
            uid = json.optInt("uid");
            photo = json.optString("photo");
        }
    }

    public static class WenbaTopicExtra extends WenbaPostExtra {
        public int topicId;

        /**
         * Fills the shared forum fields before topicId; topic_id defaults to 0 when absent.
         */
        public WenbaTopicExtra(ChatRecord msg) {
            super(msg);
            try {
                parseForumFields(extraJson);
                topicId = extraJson.optInt("topic_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class WenbaReplyExtra extends WenbaPostExtra {
        public int answerId;

        /**
         * Same order as the topic extra; answer_id defaults to 0 when absent.
         */
        public WenbaReplyExtra(ChatRecord msg) {
            super(msg);
            try {
                parseForumFields(extraJson);
                answerId = extraJson.optInt("answer_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses msg.extra_info into extraJson, which every subclass reads after calling super. If
     * parsing fails, the exception is printed, extraJson stays null and membership stays 0; each
     * subclass's own catch then absorbs the NullPointerException from its first read, so its
     * fields keep their defaults. membership uses optInt, so a missing key also reads as 0.
     */
    public static class BaseExtra {
        protected JSONObject extraJson;
        public int membership;


        public BaseExtra(ChatRecord msg) {
            try {
                extraJson = new JSONObject(msg.extra_info);
                membership = extraJson.optInt("membership");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 漫游区间扩展字段
     */
    public static class GapExtra extends BaseExtra {
        public long firstChatTimestamp;
        public long lastChatTimestamp;

        /**
         * Reads back the two keys that getGapExtraInfo writes. Both are required, and a missing
         * first_chat_timestamp leaves both at 0.
         */
        public GapExtra(ChatRecord msg) {
            super(msg);
            try {
                firstChatTimestamp = extraJson.getLong("first_chat_timestamp");
                lastChatTimestamp = extraJson.getLong("last_chat_timestamp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes the two timestamps under the keys that GapExtra reads, so 1000 and 2000 give an
     * object with first_chat_timestamp 1000 and last_chat_timestamp 2000; on any exception it
     * returns an empty string.
     */
    public static String getGapExtraInfo(long firstChatTimestamp, long lastChatTimestamp) {
        String extraStr = "";
        try {
            JSONObject gapExtra = new JSONObject();

            gapExtra.put("first_chat_timestamp", firstChatTimestamp);
            gapExtra.put("last_chat_timestamp", lastChatTimestamp);

            extraStr = gapExtra.toString();
        } catch (Exception e) {
            // nothing
        }

        return extraStr;
    }

    /**
     * Builds a placeholder record for the given range. Its timestamp is one past
     * firstChatTimestamp and its uuid is built from that, so 1000 gives timestamp 1001 and uuid
     * gap1001; two gaps with the same first timestamp therefore share a uuid. Every other field is
     * set to an empty string or -1, and item_type is -1 instead of a value from getItemType.
     * Calling getExtraObject on the result returns a GapExtra holding both timestamps again.
     */
    public static ChatRecord getGapRecord(long firstChatTimestamp, long lastChatTimestamp) {
        ChatRecord gapRecord = new ChatRecord();

        gapRecord.msg_type = MSG_TYPE_GAP;
        gapRecord.local_status = LOCAL_STATUS_SENDOK;
        gapRecord.timestamp = firstChatTimestamp + 1;
        gapRecord.uuid = "gap" + gapRecord.timestamp;
        gapRecord.extra_info = getGapExtraInfo(firstChatTimestamp, lastChatTimestamp);
        gapRecord.source = ChatRecord.SOURCE_REMOTE;

        gapRecord.text = "";
        gapRecord.item_type = -1;
        gapRecord.blob_name = "";
        gapRecord.audio_length = -1;
        gapRecord.local_timestamp = -1;
        gapRecord.not_show_timestamp = -1;
        gapRecord.channel_role = -1;
        gapRecord.blob_id = "";
        gapRecord.blob_url = "";
        gapRecord.blob_size = -1;
        gapRecord.blob_thumbnail_url = "";
        gapRecord.from = "";
        gapRecord.uid = -1;
        gapRecord.photo = "";
        gapRecord.sender_name = "";
        gapRecord.audio_stutas = -1;
        gapRecord.sender_user_type = -1;
        gapRecord.local_info = "";
        gapRecord.send_id = -1;

        return gapRecord;
    }

    public int send_id;
}
