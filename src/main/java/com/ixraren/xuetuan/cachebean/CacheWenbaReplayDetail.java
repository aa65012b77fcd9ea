/*
 * Plain data holder with public fields and no logic for a question-and-answer reply page. A
 * response code and hash wrap a Detail, which carries the topic, the answer, the answer's author,
 * an offset and the list of replies.
 */
package com.ixraren.xuetuan.cachebean;

import java.util.ArrayList;

/**
 * 
 * 问吧回答
 *
 */
public class CacheWenbaReplayDetail {

  public int code;
  public String hash;
  public Detail detail;

  public static class Detail {
    public Topic topic;
    public Answer answer;
    public User user;
    public long offset;
    public ArrayList<Replys> reply_list;

    public static class Topic {
      public String summary;
      public int follow;
      public int reply;
      public String id;
      public ArrayList<String> images;
      public String title;
    }

    public static class User {
      public String name;
      public String photo;
      public String school;
      public int utype;
      public String id;
    }

    public static class Answer {
      public String content;
      public String id;
      public ArrayList<String> images;
      public int star;
      public int reply_count;
      public boolean has_star;
    }

    /**
     * Each reply-list entry pairs the reply's id, time and text with a separate record of the user
     * who wrote it.
     */
    public static class Replys {
      public Reply reply;
      public ReplyUser user;

      public static class Reply {
        public String id;
        public String ctime;
        public String content;
      }

      public static class ReplyUser {
        public int utype;
        public String photo;
        public String id;
        public String name;
      }
    }

  }

}
