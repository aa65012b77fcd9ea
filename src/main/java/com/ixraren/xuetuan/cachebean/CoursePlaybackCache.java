/*
 * Maps a cached course-playback JSON string onto public fields through fastjson, with field names
 * that follow the JSON's snake_case keys. The detail branch groups share settings, permission
 * flags, channel metadata, the chat message list, recommendations and board backgrounds.
 */
package com.ixraren.xuetuan.cachebean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class CoursePlaybackCache {

  public int code;

  public DetailCourseBack detail;

  /**
   * Holds everything under the detail key. No field has an initializer, so lists stay null rather
   * than empty when their key is absent.
   */
  public static class DetailCourseBack {
    public ShareData share_data;
    public int shoucang_id;
    public boolean can_share;
    public boolean is_live;
    public boolean can_shoucang;
    public boolean reviewd;
    public MetaData meta_data;
    public ArrayList<Message> all_messages;
    public ArrayList<Recommend> recommends;
    public ArrayList<Board> boards;

    public static class ShareData {
      public String time_str;
      public String photo;
      public String wap_url;
    }

    public static class Message {
      public String blob_url;
      public int audio_length;
      public int type;
      public String text;
      public long timestamp;
      public String sender_id;
      public int channel_role;
      public int sender_user_type;
      public String role;
      public String from;
      public String blob_thumbnail_url;
      public String uuid;
      public String sender_name;
      public String sender_photo;
      // An Object, so a board record's nested extra_info stays an object when the cache is rewritten.
      public Object extra_info;
    }

    public static class MetaData {
      public String created_at;
      public String desc;
      public String speakers;
      public String oid;
      public long end_timestamp;
      public int num_of_messages;
      public long start_timestamp;
      public String channel_id;
      public String channel_course_id;
      public String course_export_id;
    }

    public static class Recommend {
      public ArrayList<Data> data;

      public static class Data {
        public String id;
        public String photo;
        public String name;
      }

      public String type;
      public String name;
    }

    public static class Board {
      public String bg_img;
    }
  }

  /**
   * Delegates entirely to JSON.parseObject, so keys absent from the text leave fields at 0, false
   * or null, unknown keys are ignored, and malformed text surfaces as an exception to the caller.
   */
  public static CoursePlaybackCache parseCoursePlaybackCache(String json) throws Exception {
    CoursePlaybackCache cache = JSON.parseObject(json, CoursePlaybackCache.class);

    return cache;
  }

}
