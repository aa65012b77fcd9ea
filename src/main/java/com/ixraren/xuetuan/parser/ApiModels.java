/*
 * Plain data holders that replies are read into, with public fields and no logic, so every field
 * starts as Java's zero, false or null until a parser sets it. ApiResponse is the envelope
 * RequestBuilder builds for each reply, and its data field carries whatever the screen's
 * parseResponse returned on the worker thread. IssueDetailBean, IssueAttachment and Comment are
 * Serializable, so a whole question, including its lists of the other two, can travel in an Intent
 * or Bundle.
 */
package com.ixraren.xuetuan.parser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The plain models that ResponseParser fills and the screens read.
 */
public class ApiModels {

    /**
     * The reply envelope {code, text, detail, hash}. data holds what the callback's parseResponse
     * returned for it.
     */
    public static class ApiResponse {
        /**
         * 0 means success: RequestBuilder caches the reply and applies the login user only for
         * code 0. When no reply envelope was read, it holds the HTTP status instead (0 if the
         * connection failed) and raw stays null, which is how onPostExecute tells a reply from an
         * error.
         */
        public int code;
        /**
         * The server's message, or for a failed request the error's toString; it may be null.
         */
        public String text;
        /** detail.notify_text of a reply with code 0, or null. */
        public String notifyText;
        public String hash;
        /** The whole reply body. */
        public String raw;
        /**
         * Null when parseResponse returned null; HuiyuanActivity, for example, returns null for
         * any non-zero code. Callers cast it back to the type their own parseResponse produced.
         */
        public Object data;
    }

    public static class UploadFile {
        public boolean isImage;
        public String url;
        public String filename;
        public String ext;
        public String id;
    }

    public static class CourseEvent {
        public String type;
        public int course;
        public int duration;
        public String startTime;
        public String tutorName;
    }

    public static class LessonRecord {
        public int status;
        public int cost;
        public int duration;
        public int lessonId;
        public int price;
        public String startTime;
        public String createdAt;
        public long timestamp;
        public String tutorName;
        public String tutorPhoto;
        public int tutorUserId;
        public String type;
        public String course;
        public String student;
        public String mobile;
    }

    /**
     * IssueDetailActivity shows text and answerText, and shows its countdown only while
     * liveSeconds is above 0.
     */
    public static class IssueDetailBean implements Serializable {
        public int questionId;
        public int status;
        public int actualPaid;
        public String text;
        public String title;
        public String createTime;
        /** The question's attachments. */
        public ArrayList<IssueAttachment> attachs;
        /** The files attached to the answer. */
        public ArrayList<IssueAttachment> answers;
        public int cost;
        /** Seconds left of the live answer. */
        public int liveSeconds;
        /**
         * Serializable like this bean, so the comments travel with it.
         */
        public ArrayList<Comment> comments;
        public String peerName;
        public String peerPhoto;
        public int peerUserId;
        public String answerText;
        public String answerTime;
        public String reviewName;
        public String reviewTime;
        public int reviewScore;
        public String reviewText;
        public long timestamp;
    }

    /**
     * Serializable so the two lists in IssueDetailBean can be serialized with it.
     */
    public static class IssueAttachment implements Serializable {
        public String url;
        public String source;
        public String oid;
        public String name;
        public boolean isImage;
        /** Set once the file is on the device. */
        public boolean downloaded;
    }

    public static class Comment implements Serializable {
        public int senderId;
        public String senderName;
        public String photoUrl;
        public String text;
        public String datetime;
        public long timestamp;
    }

    public static class ChatMessage {
        public int id;
        public int status;
        public int uid;
        public String uname;
        public String photoUrl;
        public String text;
        public String datetime;
        public long ts;
    }

    public static class VersionInfo {
        public boolean forceUpgrade;
        public boolean hasNewVersion;
        public String downloadUrl;
        public int latestVersionCode;
        public String latestVersionName;
        public String[] descriptions;
    }

    /**
     * HuiyuanActivity fills one per charge record; score, money and midou read 0 when the field is
     * missing, and the charge list is re-sorted with HuiyuanScoreComparator after each page.
     */
    public static class ScoredItem {
        public double score;
        public String createTime;
        public double midou;
        public double money;
        public int status;
    }

    /**
     * cashTips is a CharSequence, so it can hold styled text as well as a plain String.
     */
    public static class PayRecord {
        public CharSequence cashTips;
        public int midou;
        public int money;
        public boolean selected;
    }

    /**
     * HuiyuanActivity fills one per consume record: missing strings read as "", teacherId as 0 and
     * midou as 0.
     */
    public static class ConsumeRecord {
        public String createTime;
        public double midou;
        public String photoUrl;
        public String source;
        public int teacherId;
    }
}
