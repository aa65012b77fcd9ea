/*
 * Parses one favorite entry from JSON into sender and time fields plus a typed content object.
 * fromJson maps shoucang_type through contentTypeIndex to an index 0 to 6 and picks the
 * FavoriteContent subclass that reads it. Text, image and audio read keys from the entry object
 * itself, while tribe post, course, forum topic and forum answer each read their own nested
 * object. The two forum kinds share field reading through ForumContent.readFields.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class Favorite implements Serializable {
    private static final long serialVersionUID = -721343538128656668L;

    public int shoucangType;
    public String createdAtStr;
    /**
     * Kept as a string, unlike the integer ids, and not converted here.
     */
    public String createdAtTs;
    public String senderName;
    public String senderPhoto;
    public int senderId;
    public int shoucangId;

    public FavoriteContent content;
    /**
     * Index from contentTypeIndex, not the raw shoucang_type; fromJson switches on this value.
     */
    public int contentType;

    /**
     * Maps types 1 to 7 onto indexes 0 to 6; any other value, including 0 or a negative, falls to
     * default and returns 0. For example, type 5 gives 4 and is parsed as course content, while an
     * unknown type 9 gives 0 and is parsed as text.
     */
    public static int contentTypeIndex(int type) {
        int ret = 0;
        switch (type) {
            case TYPE_ONE:
                ret = 0;
                break;
            case TYPE_TWO:
                ret = 1;
                break;
            case TYPE_THREE:
                ret = 2;
                break;
            case TYPE_FOUR:
                ret = 3;
                break;
            case TYPE_FIVE:
                ret = 4;
                break;
            case TYPE_SIX:
                ret = 5;
                break;
            case TYPE_SEVEN:
                ret = 6;
                break;
            default:
                break;
        }
        return ret;
    }

    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;
    private static final int TYPE_SEVEN = 7;

    /**
     * Empty Serializable base so the single content field can hold any of the subclasses below.
     */
    public static class FavoriteContent implements Serializable {

    }

    public static class ImageContent extends FavoriteContent{
        public String imageUrl;
        /**
         * Reads "url" from the entry object itself; a missing URL gives an empty string.
         */
        public static ImageContent fromJson(JSONObject obj)throws JSONException{
            ImageContent content = new ImageContent();
            content.imageUrl = obj.optString("url", "");
            return content;
        }
    }

    public static class AudioContent extends FavoriteContent{
        public String audioUrl;
        public int audioLength;

        /**
         * URL and length come from the entry object; a missing length reads as 0.
         */
        public static AudioContent fromJson(JSONObject obj)throws JSONException{
            AudioContent content = new AudioContent();
            content.audioUrl = obj.optString("url", "");
            content.audioLength = obj.optInt("audio_length");
            return content;
        }
    }

    public static class TextContent extends FavoriteContent{
        public String text;

        /**
         * Reads "text" from the entry object, defaulting to empty; this is also the content built
         * for unknown types, since they map to index 0.
         */
        public static TextContent fromJson(JSONObject json) throws JSONException{
            TextContent content = new TextContent();
            content.text = json.optString("text", "");
            return content;
        }
    }

    public static class CourseContent extends FavoriteContent{
        public int courseId;
        public String photo;
        public String title;
        public String channelName;
        public String[] images;
        public String leaderName;
        public String leaderSchool;
        public boolean deleted;
        public String timeStr;

        /**
         * Fields come from the nested channel_course object; when it is absent the content is
         * returned with Java defaults, so strings and images are null, courseId 0 and deleted
         * false.
         */
        public static CourseContent fromJson(JSONObject obj)throws JSONException{
            CourseContent content = new CourseContent();
            JSONObject object = obj.optJSONObject("channel_course");
            if (object != null) {
                content.deleted = object.optBoolean("deleted");
                content.courseId = object.optInt("course_id", 0);
                content.photo = object.optString("photo", "");
                content.title = object.optString("title", "");
                content.channelName = object.optString("channel_name", "");
                content.leaderName = object.optString("leader_name", "");
                content.leaderSchool = object.optString("leader_school", "");
                content.timeStr = object.optString("time_str", "");
                // images stays null when the array is absent; otherwise it is sized to the JSON
                // array and filled in order.
                JSONArray imageArray = object.optJSONArray("images");
                if (imageArray != null) {
                    content.images = new String[imageArray.length()];
                    for(int i=0; i<imageArray.length(); i++) {
                        content.images[i] = imageArray.getString(i);
                    }
                }
            }
            return content;
        }
    }

    public static class TribePostContent extends FavoriteContent{
        public int postId;
        public int tribeId;
        public String title;
        public String summary;
        public boolean deleted;
        public String tribeIcon;
        public String[] images;
        public String tribeName;

        public static TribePostContent fromJson(JSONObject obj)throws JSONException{
            // Same pattern as CourseContent but reads the nested tribe_post object; without it
            // every field keeps its Java default and images stays null.
            JSONObject object = obj.optJSONObject("tribe_post");
            TribePostContent content = new TribePostContent();
            if(object != null) {
                content.deleted = object.optBoolean("deleted");
                content.postId = object.optInt("post_id", 0);
                content.tribeId = object.optInt("tribe_id", 0);
                content.title = object.optString("title", "");
                content.tribeIcon = object.optString("tribe_icon", "");
                content.tribeName =  object.optString("tribe_name", "");
                content.summary = object.optString("summary", "");
                JSONArray imageArray = object.optJSONArray("images");
                if(imageArray !=null) {
                    content.images = new String[imageArray.length()];
                    for(int i=0; i<imageArray.length(); i++) {
                        content.images[i] = imageArray.getString(i);
                    }
                }
            }
            return content;
        }
    }

    public static class ForumContent extends FavoriteContent{
        public boolean deleted;
        public String forumIcon;
        public int forumId;
        public String forumName;
        public String summary;
        public String title;
        public String uid;
        public ArrayList<String> images;

        /**
         * Fills the shared forum fields from an already unwrapped object; each subclass calls it
         * after picking its own nested key. Unlike the course and tribe contents, images becomes a
         * non-null list here, empty when the array is absent.
         */
        protected void readFields(JSONObject ret) throws JSONException{
            deleted = ret.optBoolean("deleted");
            forumIcon = ret.optString("forum_icon");
            forumId = ret.optInt("forum_id");
            forumName = ret.optString("forum_name");
            JSONArray imagesJA = ret.optJSONArray("images");
            images = new ArrayList<>();
            if(imagesJA != null) {
                for(int i=0; i<imagesJA.length(); i++) {
                    images.add(imagesJA.getString(i));
                }
            }
            summary = ret.optString("summary");
            title = ret.optString("title");
            uid = ret.optString("uid");
        }
    }
    public static class ForumTopicContent extends ForumContent{
        public int topicId;

        /**
         * Reads from forum_topic; when that object is absent readFields is skipped, so images
         * stays null and topicId 0.
         */
        public static ForumTopicContent fromJson(JSONObject obj)throws JSONException{
            ForumTopicContent content = new ForumTopicContent();
            JSONObject object = obj.optJSONObject("forum_topic");
            if(object!=null) {
                content.readFields(object);
                content.topicId = object.optInt("topic_id");
            }
            return content;
        }
    }
    public static class ForumAnswerContent extends ForumContent{
        public int answerId;

        /**
         * Mirrors the topic variant but reads forum_answer and answer_id.
         */
        public static ForumAnswerContent fromJson(JSONObject obj)throws JSONException{
            ForumAnswerContent content = new ForumAnswerContent();
            JSONObject object = obj.optJSONObject("forum_answer");
            if(object!=null) {
                content.readFields(object);
                content.answerId = object.optInt("answer_id");
            }
            return content;
        }
    }

    public static Favorite fromJson(JSONObject json)throws JSONException{
        Favorite favorite = new Favorite();
        favorite.senderId = json.optInt("sender_id");
        favorite.senderName = json.optString("sender_name", "");
        favorite.senderPhoto = json.optString("sender_photo", "");
        favorite.shoucangId = json.optInt("shoucang_id");
        favorite.shoucangType = json.optInt("shoucang_type");
        favorite.createdAtStr = json.optString("created_at_str", "");
        favorite.createdAtTs = json.optString("created_at_ts");
        favorite.contentType = contentTypeIndex(favorite.shoucangType);
        // Case order must match contentTypeIndex: 0 text, 1 image, 2 audio, 3 tribe post, 4
        // course, 5 forum topic, 6 forum answer; changing one side alone pairs a type with the
        // wrong parser.
        switch(favorite.contentType) {
            case 0:
                favorite.content = TextContent.fromJson(json);
                break;
            case 1:
                favorite.content = ImageContent.fromJson(json);
                break;
            case 2:
                favorite.content = AudioContent.fromJson(json);
                break;
            case 3:
                favorite.content = TribePostContent.fromJson(json);
                break;
            case 4:
                favorite.content = CourseContent.fromJson(json);
                break;
            case 5:
                favorite.content = ForumTopicContent.fromJson(json);
                break;
            case 6:
                favorite.content = ForumAnswerContent.fromJson(json);
                break;
            default:
                break;
        }
        return favorite;
    }
}
