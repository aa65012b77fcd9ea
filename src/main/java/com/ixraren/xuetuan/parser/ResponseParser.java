/*
 * Turns JSON response strings and objects from the server into the app's bean objects, and builds
 * a weekly timetable grid from course data. Most methods that take a string parse the whole
 * response and step into its "detail" object, then hand sub-objects to the methods that take a
 * JSONObject, such as parseQuestion, parseReviewPageBody and parseCourseSchedule. Strict getX
 * calls make a missing key throw, while optX calls fill in defaults; a few methods catch
 * everything and return null or false instead. Some parsers read or write shared app state:
 * TupoApp.account, TupoApp.userType, TupoApp.appType and SharedPrefs. The weekly schedule path
 * runs parseWeeklySchedule, which aligns times with alignToHalfHour and splits overlapping courses
 * across slots with the two private update helpers.
 */
package com.ixraren.xuetuan.parser;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.base.util.PinyinHelper;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.Channel;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.bean.DataRecord;
import com.ixraren.xuetuan.bean.DetailedInfo;
import com.ixraren.xuetuan.bean.GroupInfo;
import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.bean.PushMessage;
import com.ixraren.xuetuan.bean.ScheduleItem;
import com.ixraren.xuetuan.bean.TutorProfile;
import com.ixraren.xuetuan.bean.XuetuanDetail;
import com.ixraren.xuetuan.bean.course.Course;
import com.ixraren.xuetuan.contact.Contact;
import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.util.ChatConstants;
import com.ixraren.xuetuan.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Json解析器 */
public class ResponseParser {

    /**
     * Reads the envelope shared by all responses. "code" is required, and a missing or non-integer
     * value throws. A "detail" object is required only when code is 0; its "notify_text" is kept,
     * with an empty string turned into null so callers only need to test for null. "hash" defaults
     * to an empty string, and the unparsed input is kept in raw.
     */
    public static ApiModels.ApiResponse parseResponse(String result)
            throws Exception {

        ApiModels.ApiResponse response = new ApiModels.ApiResponse();
        JSONObject jsonObject = new JSONObject(result);
        response.code = jsonObject.getInt("code");
        response.text = jsonObject.optString("text", "");
        // A failing response (code other than 0) may have no "detail", so it is read only on
        // success.
        if (response.code == 0) {
            JSONObject sectionObject = jsonObject.getJSONObject("detail");
            response.notifyText = sectionObject.optString("notify_text", "");
            if (TextUtils.isEmpty(response.notifyText)) {
                response.notifyText = null;
            }
        }
        response.hash = jsonObject.optString("hash");
        response.raw = result;

        return response;
    }

    /**
     * Hands the "detail" object of a full response to the shared account object, which updates
     * itself. Nothing is returned, so the only effect is on TupoApp.account. Throws if the input
     * is not JSON or has no "detail".
     */
    public static void applyAppConfig(String result) throws Exception {

        JSONObject jsonObject = new JSONObject(result);
        jsonObject = jsonObject.getJSONObject("detail");
        TupoApp.account.updateFromJson(jsonObject);
    }

    /**
     * Builds a Contact from one of two JSON shapes, chosen by channelType. Type 3 uses
     * channel_name, channel_id and photo_url, with the user id taken from the first leader. Type 1
     * uses name, cid, user_id and photo. The raw JSON is kept in extra_info and parsed again into
     * extra_object according to chatType.
     */
    public static Contact parseContact(JSONObject jsonObject, int chatType,
                                       int channelType) throws Exception {

        Contact contact = null;
        // Stays 0 when a channel has no "leaders" array or the array is empty, so the contact then
        // carries user id 0.
        int userId = 0;

        if (channelType == 3) {
            JSONArray leadersArray = jsonObject.optJSONArray("leaders");
            if (leadersArray != null && leadersArray.length() > 0) {
                JSONObject leader = leadersArray.getJSONObject(0);
                userId = leader.getInt("user_id");
            }
            contact = new Contact(jsonObject.getString("channel_name"),
                    jsonObject.getString("channel_id"), userId);
            contact.photo = jsonObject.getString("photo_url");
        } else if (channelType == 1) {
            contact = new Contact(jsonObject.getString("name"),
                    jsonObject.getString("cid"), jsonObject.getInt("user_id"));
            contact.photo = jsonObject.getString("photo");
        }

        contact.sortName = PinyinHelper.getInstance().toSortKey(contact.name);
        contact.chatType = chatType;
        contact.channel_type = channelType;
        contact.extra_info = jsonObject.toString();
        contact.extra_object = Contact.getExtraObject(chatType,
                contact.extra_info);

        // Only in app type 2, a contact with weike_tutor equal to 1 has its cid saved under
        // "weike_tutor_cid" in shared preferences. If several contacts carry the flag, the last
        // one parsed overwrites the others.
        if (TupoApp.appType == 2
                && jsonObject.optInt("weike_tutor") == 1) {
            SharedPrefs.getInstance().putString("weike_tutor_cid", contact.cid);
        }

        return contact;
    }

    /**
     * Student variant of parseContact. It always sets channel type 1 and user type 2. The cid may
     * be absent, in which case it is the empty string. chatType is derived from user type 2
     * through ChatConstants.
     */
    public static Contact parseStudentContact(JSONObject jsonObject)
            throws Exception {

        Contact contact = new Contact(jsonObject.getString("name"),
                jsonObject.optString("cid", ""), jsonObject.getInt("user_id"));
        contact.photo = jsonObject.getString("photo");

        contact.sortName = PinyinHelper.getInstance().toSortKey(contact.name);
        contact.chatType = ChatConstants.ChatType.fromUserType(2);
        contact.channel_type = 1;
        contact.userType = 2;
        contact.extra_info = jsonObject.toString();
        contact.extra_object = Contact.getExtraObject(contact.chatType,
                contact.extra_info);

        return contact;
    }

    /**
     * Fills a GroupInfo from a tutor's detail JSON. Each field receives the value of the key on
     * its line, and those key names differ from the field names (for example "sex" goes to count
     * and "photo" goes to name), so readers of this GroupInfo must follow that mapping. Every key
     * is read with a strict getter, so a missing one throws JSONException; only "full_photo" and
     * "xuetuans" are optional.
     */
    public static GroupInfo parseTeacherDetail(JSONObject jsonObject)
            throws JSONException {

        GroupInfo tutor = new GroupInfo();
        tutor.count = jsonObject.getInt("sex");
        tutor.score = jsonObject.getInt("city");
        tutor.category = jsonObject.getString("cid");
        tutor.address = jsonObject.getString("name");
        tutor.channelId = jsonObject.getInt("status");
        tutor.name = jsonObject.getString("photo");
        tutor.title = jsonObject.getString("school");
        tutor.id = jsonObject.getInt("province");
        tutor.isPublic = jsonObject.getBoolean("enabled");
        tutor.summary = jsonObject.getString("interest");
        tutor.leaderPhoto = jsonObject.getString("sign_text");
        tutor.skipCount = jsonObject.getInt("bad_review");
        tutor.leaderName = jsonObject.optString("full_photo", "");
        tutor.correctCount = jsonObject.getInt("good_review");
        tutor.remark = jsonObject.getString("experience");
        tutor.rank = jsonObject.getInt("offline_price");
        tutor.school = jsonObject.getString("introduction");
        tutor.ratio = jsonObject.getDouble("online_price");
        tutor.wrongCount = jsonObject.getInt("general_review");
        tutor.updateTime = jsonObject.getLong("last_chat_time");
        tutor.canJoin = jsonObject.getBoolean("auth_approved");
        tutor.url = jsonObject.getString("last_chat_text");

        // The three arrays are copied element by element into plain arrays of the same length. An
        // empty JSON array gives an empty array, not null.
        JSONArray tags = jsonObject.getJSONArray("tags");
        tutor.tags = new String[tags.length()];
        for (int i = 0; i < tags.length(); ++i) {
            tutor.tags[i] = tags.getString(i);
        }

        JSONArray locations = jsonObject.getJSONArray("location");
        tutor.labels = new String[locations.length()];
        for (int i = 0; i < locations.length(); i++) {
            tutor.labels[i] = locations.getString(i);
        }

        JSONArray schedules = jsonObject.getJSONArray("schedule_list");
        tutor.scores = new int[schedules.length()];
        for (int i = 0; i < schedules.length(); ++i) {
            tutor.scores[i] = schedules.getInt(i);
        }

        // The nested "reviews" object goes through the same page parser as a standalone review
        // page, so it must have "has_more" and either "reviews" or "data".
        GroupInfo.ReviewList reviewList = parseReviewPageBody(jsonObject
                .getJSONObject("reviews"));
        tutor.hasMore = reviewList.hasMore;
        tutor.reviews = reviewList.items;

        tutor.sortOrder = jsonObject.getInt("unread_chat");
        tutor.level = jsonObject.getInt("user_id");
        tutor.channelNo = jsonObject.getInt("level");
        tutor.nextLessonBegin = jsonObject.getString("wap_home_url");
        tutor.photo = jsonObject.getString("profession");
        tutor.description = jsonObject.getString("education");
        tutor.totalLikes = jsonObject.getInt("total_seconds_of_lesson");
        tutor.lessonStatus = jsonObject.getInt("total_of_sloved_question");
        tutor.memberCount = jsonObject.getInt("total_like");
        tutor.maxMembers = jsonObject.getInt("total_student");
        tutor.channels = new ArrayList<Channel>();
        tutor.otherChannels = new ArrayList<Channel>();
        // Channels with lessonStatus 3 go to otherChannels and all others go to channels. Without
        // a "xuetuans" array both lists stay empty rather than null.
        JSONArray xuetuanArray = jsonObject.optJSONArray("xuetuans");
        if (xuetuanArray != null) {
            for (int i = 0; i < xuetuanArray.length(); ++i) {
                Channel xuetuanItem = Channel.fromJson(xuetuanArray
                        .getJSONObject(i));
                if (xuetuanItem.lessonStatus == 3) {
                    tutor.otherChannels.add(xuetuanItem);
                } else {
                    tutor.channels.add(xuetuanItem);
                }
            }
        }

        // Lecture comments
        JSONObject comments = jsonObject.getJSONObject("course_reviews");
        // Only the items of the course review page are kept; its has_more flag is dropped.
        tutor.comments = parseXuetuanPageBody(comments).items;

        return tutor;
    }

    /**
     * Builds a TutorProfile from a profile JSON. "tutors" and "xuetuans" are each an object
     * holding a "total" count and a "list" array. The total is stored separately and is never
     * compared with the list length. Each tutor entry keeps only its photo and user id.
     */
    public static TutorProfile parseUserProfile(JSONObject jsonObject)
            throws Exception {

        TutorProfile user = new TutorProfile();

        user.cid = jsonObject.optString("cid", "");
        user.userId = jsonObject.getInt("user_id");
        user.sex = jsonObject.getInt("sex");
        user.province = jsonObject.getInt("province");
        user.city = jsonObject.getInt("city");
        user.grade = jsonObject.getInt("grade");
        user.level = jsonObject.getInt("level");
        user.name = jsonObject.getString("name");
        user.signText = jsonObject.getString("sign_text");
        // The school name is taken from the key "school2", not "school".
        user.school = jsonObject.getString("school2");
        user.photo = jsonObject.getString("photo");

        user.totalSecondsOfLesson = jsonObject.getInt("total_seconds_of_lesson");
        user.totalSolvedQuestions = jsonObject.getInt("total_of_sloved_question");
        user.totalGoodReview = jsonObject.getInt("total_good_review");

        user.tutors = new ArrayList<TutorProfile.TutorBrief>();
        user.tutorsTotal = jsonObject.getJSONObject("tutors").getInt("total");
        JSONArray tutorsArray = jsonObject.getJSONObject("tutors")
                .getJSONArray("list");
        for (int i = 0; i < tutorsArray.length(); ++i) {
            JSONObject tutorJson = tutorsArray.getJSONObject(i);
            TutorProfile.TutorBrief brief = new TutorProfile.TutorBrief();
            brief.photo = tutorJson.getString("photo");
            brief.userId = tutorJson.getInt("user_id");
            user.tutors.add(brief);
        }

        user.xuetuans = new ArrayList<Channel>();
        user.xuetuansTotal = jsonObject.getJSONObject("xuetuans").getInt(
                "total");
        JSONArray xuetuanArray = jsonObject.getJSONObject("xuetuans")
                .getJSONArray("list");
        for (int i = 0; i < xuetuanArray.length(); ++i) {
            Channel xuetuanItem = Channel.fromJson(xuetuanArray.getJSONObject(i));
            user.xuetuans.add(xuetuanItem);
        }

        return user;
    }

    /**
     * Reads the "detail" object of an upload response into an UploadFile. All five keys are
     * required, and a missing one throws.
     */
    public static ApiModels.UploadFile parseUploadResult(String result)
            throws Exception {

        ApiModels.UploadFile file = new ApiModels.UploadFile();

        JSONObject jsonObject = new JSONObject(result)
                .getJSONObject("detail");
        file.isImage = jsonObject.getBoolean("is_image");
        file.url = jsonObject.getString("url");
        file.filename = jsonObject.getString("filename");
        file.ext = jsonObject.getString("ext");
        file.id = jsonObject.getString("id");

        return file;
    }

    /**
     * Returns a mixed list. Index 0 is always an empty string, then comes one CourseEvent per
     * entry of "events" in order, and the last element is the "sign_time" string. With 3 events
     * the list has 5 elements: the events sit at 1 to 3 and sign_time at 4. Callers must cast each
     * element by its position.
     */
    public static ArrayList<Object> parseCourseEvents(String result)
            throws Exception {

        JSONObject jsonObject = new JSONObject(result).getJSONObject("detail");

        ArrayList<Object> list = new ArrayList<Object>();
        list.add("");
        JSONArray eventsArray = jsonObject.getJSONArray("events");
        for (int i = 0; i < eventsArray.length(); ++i) {
            JSONObject eventJson = eventsArray.getJSONObject(i);
            ApiModels.CourseEvent event = new ApiModels.CourseEvent();
            event.type = eventJson.getString("type");
            event.course = eventJson.getInt("course");
            event.duration = eventJson.getInt("duration");
            event.startTime = eventJson.getString("starttime");
            event.tutorName = eventJson.getString("tutor_name");
            list.add(event);
        }

        // Added after the loop so it is always the last element, even when "events" is empty and
        // the list has only 2 elements.
        list.add(jsonObject.getString("sign_time"));
        return list;
    }

    /**
     * Parses "detail.lessons" into LessonRecords in server order. "detail" must also hold an
     * integer "status", or the call throws. Each lesson's tutor name, photo and user id come from
     * a nested "tutor" object, which must be present.
     */
    public static ArrayList<ApiModels.LessonRecord>
    parseLessons(String result) throws Exception {

        ArrayList<ApiModels.LessonRecord> lessons = new ArrayList<ApiModels.LessonRecord>();

        JSONObject jsonObject = new JSONObject(result).getJSONObject("detail");
        int status = jsonObject.getInt("status");
        JSONArray array = jsonObject.getJSONArray("lessons");
        for (int i = 0; i < array.length(); ++i) {
            JSONObject lessonJson = array.getJSONObject(i);
            ApiModels.LessonRecord lesson = new ApiModels.LessonRecord();
            lesson.status = lessonJson.getInt("status");
            lesson.cost = lessonJson.getInt("cost");
            lesson.duration = lessonJson.getInt("duration");
            lesson.lessonId = lessonJson.getInt("lesson_id");
            lesson.price = lessonJson.getInt("price");
            lesson.startTime = lessonJson.getString("starttime");
            lesson.createdAt = lessonJson.getString("created_at");
            lesson.timestamp = lessonJson.getLong("timestamp");
            JSONObject tutor = lessonJson.getJSONObject("tutor");
            lesson.tutorName = tutor.getString("name");
            lesson.tutorPhoto = tutor.getString("photo");
            lesson.tutorUserId = tutor.getInt("user_id");
            lesson.type = lessonJson.getString("type");
            lesson.course = lessonJson.getString("course");
            lesson.student = lessonJson.getString("student");
            lesson.mobile = lessonJson.getString("mobile");
            lessons.add(lesson);
        }

        return lessons;
    }

    /**
     * Parses each entry of "detail.questions" with parseQuestion. If any entry fails, the whole
     * call throws and no partial list is returned.
     */
    public static ArrayList<ApiModels.IssueDetailBean> parseQuestions(
            String result) throws Exception {

        ArrayList<ApiModels.IssueDetailBean> questions = new ArrayList<ApiModels.IssueDetailBean>();

        JSONArray array = new JSONObject(result).getJSONObject("detail")
                .getJSONArray("questions");
        for (int i = 0; i < array.length(); ++i) {
            JSONObject jsonObject = array.getJSONObject(i);
            questions.add(parseQuestion(jsonObject));
        }

        return questions;
    }

    /**
     * Builds an IssueDetailBean from one question JSON. Question attachments and answer
     * attachments share the same five-key shape. The peer object depends on the current user type:
     * type 1 reads "tutor" and type 2 reads "student". Fields inside the peer and review objects
     * fall back to defaults instead of throwing: user id and score become -1, and strings become
     * empty.
     */
    public static ApiModels.IssueDetailBean parseQuestion(JSONObject jsonObject)
            throws JSONException {
        ApiModels.IssueDetailBean question = new ApiModels.IssueDetailBean();

        question.questionId = jsonObject.getInt("question_id");
        question.status = jsonObject.getInt("status");
        question.actualPaid = jsonObject.getInt("actual_paid");
        question.text = jsonObject.getString("text");
        question.title = jsonObject.getString("title");

        question.attachs = new ArrayList<ApiModels.IssueAttachment>();
        JSONArray attachs = jsonObject.getJSONArray("attachs");
        for (int j = 0; j < attachs.length(); ++j) {
            JSONObject attach = attachs.getJSONObject(j);
            ApiModels.IssueAttachment attachItem = new ApiModels.IssueAttachment();
            attachItem.url = attach.getString("url");
            attachItem.source = attach.getString("source");
            attachItem.oid = attach.getString("oid");
            attachItem.name = attach.getString("name");
            attachItem.isImage = attach.getBoolean("is_image");
            question.attachs.add(attachItem);
        }

        question.createTime = jsonObject.getString("create_time");

        question.answers = new ArrayList<ApiModels.IssueAttachment>();
        attachs = jsonObject.getJSONArray("answer_attachs");
        for (int j = 0; j < attachs.length(); ++j) {
            JSONObject attach = attachs.getJSONObject(j);
            ApiModels.IssueAttachment attachItem = new ApiModels.IssueAttachment();
            attachItem.url = attach.getString("url");
            attachItem.source = attach.getString("source");
            attachItem.oid = attach.getString("oid");
            attachItem.name = attach.getString("name");
            attachItem.isImage = attach.getBoolean("is_image");
            question.answers.add(attachItem);
        }

        question.cost = jsonObject.getInt("cost");
        question.liveSeconds = jsonObject.getInt("live_seconds");
        question.title = jsonObject.getString("title");

        question.comments = new ArrayList<ApiModels.Comment>();
        JSONArray comments = jsonObject.getJSONArray("comments");
        for (int j = 0; j < comments.length(); ++j) {
            JSONObject commentJson = comments.getJSONObject(j);
            ApiModels.Comment comment = new ApiModels.Comment();
            comment.senderId = commentJson.getInt("sender_id");
            comment.senderName = commentJson.getString("sender_name");
            comment.photoUrl = commentJson.getString("photo_url");
            comment.text = commentJson.getString("text");
            comment.datetime = commentJson.getString("datetime");
            comment.timestamp = commentJson.getLong("timestamp");
            question.comments.add(comment);
        }

        JSONObject peer = null;
        if (TupoApp.userType == 1) {
            peer = jsonObject.getJSONObject("tutor");
        } else if (TupoApp.userType == 2) {
            peer = jsonObject.getJSONObject("student");
        }

        question.peerName = peer.optString("name");
        question.peerPhoto = peer.optString("photo");
        question.peerUserId = peer.optInt("user_id", -1);

        question.answerText = jsonObject.getString("answer_text");
        question.answerTime = jsonObject.getString("answer_time");

        // The "review" object itself is required, but each field inside it is optional.
        JSONObject review = jsonObject.getJSONObject("review");
        question.reviewName = review.optString("name");
        question.reviewTime = review.optString("datetime");
        question.reviewScore = review.optInt("score", -1);
        question.reviewText = review.optString("text");

        question.timestamp = jsonObject.getLong("timestamp");

        return question;
    }

    /**
     * Reads a posted comment from "detail". This response uses the short keys "uid", "uname" and
     * "ts", unlike the longer names used for comments inside a question.
     */
    public static ApiModels.Comment parseComment(String result)
            throws Exception {

        ApiModels.Comment comment = new ApiModels.Comment();

        JSONObject jsonObject = new JSONObject(result)
                .getJSONObject("detail");

        comment.senderId = jsonObject.getInt("uid");
        comment.senderName = jsonObject.getString("uname");
        comment.photoUrl = jsonObject.getString("photo_url");
        comment.text = jsonObject.getString("text");
        comment.datetime = jsonObject.getString("datetime");
        comment.timestamp = jsonObject.getLong("ts");

        return comment;
    }

    /**
     * Same shape as parseComment, plus "id" and "status", filling ApiModels.ChatMessage instead.
     */
    public static ApiModels.ChatMessage parseChatMessage(String result)
            throws Exception {

        ApiModels.ChatMessage msg = new ApiModels.ChatMessage();

        JSONObject jsonObject = new JSONObject(result)
                .getJSONObject("detail");

        msg.id = jsonObject.getInt("id");
        msg.status = jsonObject.getInt("status");
        msg.uid = jsonObject.getInt("uid");
        msg.uname = jsonObject.getString("uname");
        msg.photoUrl = jsonObject.getString("photo_url");
        msg.text = jsonObject.getString("text");
        msg.datetime = jsonObject.getString("datetime");
        msg.ts = jsonObject.getLong("ts");

        return msg;
    }

    /**
     * Returns null instead of throwing when the response code is not 0. On success, "detail" must
     * hold every key except "force_upgrade", which defaults to false.
     */
    public static ApiModels.VersionInfo parseVersionInfo(String result)
            throws Exception {

        JSONObject jsonObject = new JSONObject(result);

        if (jsonObject.getInt("code") == 0) {
            ApiModels.VersionInfo info = new ApiModels.VersionInfo();

            jsonObject = jsonObject.getJSONObject("detail");
            info.forceUpgrade = jsonObject.optBoolean("force_upgrade");
            info.hasNewVersion = jsonObject.getBoolean("has_new_version");
            info.downloadUrl = jsonObject.getString("download_url");
            info.latestVersionCode = jsonObject.getInt("latest_version_code");
            info.latestVersionName = jsonObject.getString("latest_version_name");
            JSONArray arr = jsonObject.getJSONArray("descriptions");
            info.descriptions = new String[arr.length()];
            for (int i = 0; i < arr.length(); ++i) {
                // Each description is cast to String, so a non-string element throws
                // ClassCastException out of this method.
                info.descriptions[i] = (String) arr.get(i);
            }

            return info;
        }

        return null;
    }

    /**
     * Copies a push payload into an existing PushMessage. Every key is optional: absent ints and
     * longs become 0 and absent strings become empty, so every field is overwritten even when the
     * payload leaves it out. Exceptions are swallowed and printed only when TupoApp.debug is set.
     */
    public static void fillPushMessage(PushMessage msg, JSONObject paramsJson) {

        try {
            msg.fromId = paramsJson.optInt("from_id");
            msg.hongbaoId = paramsJson.optInt("hongbao_id");
            msg.lessonId = paramsJson.optInt("lesson_id");
            msg.money = paramsJson.optInt("money");
            msg.msgId = paramsJson.optString("msg_id");
            msg.qStatus = paramsJson.optInt("q_status");
            msg.qText = paramsJson.optString("q_text");
            msg.qTitle = paramsJson.optString("q_title");
            msg.questionId = paramsJson.optInt("question_id");
            msg.text = paramsJson.optString("text");
            msg.timestamp = paramsJson.optLong("timestamp");
            msg.type = paramsJson.optInt("type");
            msg.url = paramsJson.optString("url");
            msg.userId = paramsJson.optInt("user_id");
        } catch (Exception e) {
            if (TupoApp.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills a chat session entry from JSON and returns false if anything throws, leaving the item
     * partly filled. The raw JSON is stored in contactId and then used to derive contactInfo.
     * sessionId picks the layout: 4 reads a channel (id, name, first leader's user id, photo_url,
     * num_of_unread_chat), and any other value reads an entry keyed by cid and pid.
     */
    public static boolean fillChatSession(ChatMessage item,
                                          JSONObject paramsJson) {

        try {
            // count is 1 when "is_ated" is true and 0 otherwise, including when the key is absent.
            item.count = paramsJson.optBoolean("is_ated", false) ? 1
                    : 0;
            item.contactId = paramsJson.toString();
            item.contactInfo = ChatMessage.getContactExtra(item);

            if (item.sessionId == 4) {
                item.sender = paramsJson.optString("channel_id", "");
                item.receiver = paramsJson.optString("channel_name", "");
                // Unlike the other keys, this read is strict. A channel with no "leaders" array,
                // or an empty one, throws, and the method returns false.
                JSONArray leadersArray = paramsJson.getJSONArray("leaders");
                item.sendStatus = leadersArray.getJSONObject(0).getInt(
                        "user_id");
                item.title = paramsJson.optString("photo_url", "");
                item.msgId = paramsJson.optLong("last_chat_time", -1);
                item.msgType = paramsJson.optInt("last_chat_type", 1);
                item.text = paramsJson.optString("last_chat_text", "");
                item.readState = paramsJson.optInt("num_of_unread_chat", 0);
            } else {
                item.sendStatus = paramsJson.optInt("pid", -1);
                item.sender = paramsJson.optString("cid", "");
                item.receiver = paramsJson.optString("name", "");
                item.title = paramsJson.optString("photo", "");
                item.msgId = paramsJson.optLong("last_chat_time", -1);
                item.msgType = paramsJson.optInt("last_chat_type", 1);
                item.text = paramsJson.optString("last_chat_text", "");
                item.readState = paramsJson.optInt("unread_chat", 0);

                // Sessions 2 and 3 are fixed conversations with peer id 1000 or 2000. Their key is
                // built here as "P:1000:<own id>" or "P:2000:<own id>" without the ordering step,
                // with a fixed display name and no photo. Session 5 uses peer id 1200 and message
                // type 133, shows the JSON "title" as its text, and keeps the sender read from
                // "cid".
                switch (item.sessionId) {
                    case 2:
                        item.receiver = "学团管管";
                        item.sender = "P:" + 1000
                                + ":"
                                + Integer.toString(TupoApp.account.user_id);
                        item.sendStatus = 1000;
                        item.title = "";
                        break;
                    case 3:
                        item.receiver = "学团私信";
                        item.sender = "P:" + 2000
                                + ":"
                                + Integer.toString(TupoApp.account.user_id);
                        item.sendStatus = 2000;
                        item.title = "";
                        break;
                    case 5:
                        item.sendStatus = 1200;
                        item.contactType = paramsJson.optInt("channel_type");
                        item.msgType = 133;
                        item.text = paramsJson.optString("title");
                        break;
                }

                // Runs only when neither "cid" nor the cases above supplied a key. Example: own id
                // 57 and peer 120 give "P:57:120", while own id 300 and peer 120 give "P:120:300".
                // Equal ids take the else branch, so 57 and 57 give "P:57:57".
                if (item.sender.equals("")) {
                    // 由两方ID组成会话标识, 较小的ID在前
                    if (TupoApp.account.user_id > item.sendStatus) {
                        item.sender = "P:" + item.sendStatus + ":"
                                + Integer.toString(TupoApp.account.user_id);
                    } else {
                        item.sender = "P:" + Integer.toString(TupoApp.account.user_id)
                                + ":" + item.sendStatus;
                    }
                }
            }

            return true;
        } catch (Exception e) {
            if (TupoApp.debug) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Appends chat session entries built from the "group" array to contacts. Only groups of type 1
     * are handled. Each becomes a ChatMessage created with arguments 5 and 22, is filled by
     * fillChatSession, and is given chatType 103 and added only if filling succeeded. An exception
     * stops the loop, but entries already added stay in the list.
     */
    public static void fillChatSessions(List<ChatMessage> contacts,
                                        JSONObject paramsJson) {

        try {
            JSONArray groups = paramsJson.optJSONArray("group");
            if (groups != null) {
                int size = groups.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject group = groups.getJSONObject(i);
                    switch (group.getInt("type")) {
                        case 1:
                            ChatMessage notificationsMsg = new ChatMessage(
                                    5,
                                    22);
                            boolean ok = fillChatSession(notificationsMsg, group);
                            if (ok) {
                                notificationsMsg.chatType = 103;
                                contacts.add(notificationsMsg);
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            if (TupoApp.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a standalone review page from the "detail" object of a full response.
     */
    public static GroupInfo.ReviewList parseReviewPage(String result)
            throws Exception {
        JSONObject reviewsJson = new JSONObject(result).getJSONObject("detail");
        return parseReviewPageBody(reviewsJson);
    }

    /**
     * Reads "has_more" strictly, then takes the items from "reviews", or from "data" when
     * "reviews" is absent or not an array. If neither exists, getJSONArray throws.
     */
    public static GroupInfo.ReviewList parseReviewPageBody(JSONObject jsonObject)
            throws JSONException {
        GroupInfo.ReviewList reviewList = new GroupInfo.ReviewList();
        reviewList.hasMore = jsonObject.getBoolean("has_more");
        ArrayList<GroupInfo.ReviewItem> datas = new ArrayList<GroupInfo.ReviewItem>();

        JSONArray array = jsonObject.optJSONArray("reviews");
        if (null == array) {
            array = jsonObject.getJSONArray("data");
        }

        for (int i = 0; i < array.length(); ++i) {
            JSONObject reviewJson = array.getJSONObject(i);

            GroupInfo.ReviewItem review = parseReview(reviewJson);

            datas.add(review);
        }

        reviewList.items = datas;
        return reviewList;
    }

    /**
     * Fills a ReviewItem. As in parseTeacherDetail, the key names do not match the field names:
     * "created_at" goes to imageUrl, "text" to date and "score" to position. "source" defaults to
     * "Hongbao" and "datetime" to an empty string.
     */
    public static GroupInfo.ReviewItem parseReview(JSONObject reviewJson)
            throws JSONException {
        GroupInfo.ReviewItem review = new GroupInfo.ReviewItem();
        review.imageUrl = reviewJson.getString("created_at");
        review.title = reviewJson.getString("name");
        review.content = reviewJson.getString("photo");
        review.date = reviewJson.getString("text");
        review.id = reviewJson.getInt("user_id");
        review.position = reviewJson.getInt("score");
        review.type = reviewJson.optString("source","Hongbao");
        review.extra = reviewJson.optString("datetime");
        return review;
    }

    /**
     * Same as parseReviewPage, but for XuetuanDetail review pages, with each item built by
     * XuetuanDetail.Review.fromJson.
     */
    public static XuetuanDetail.ReviewPage parseXuetuanPage(String result)
            throws Exception {
        JSONObject reviewsJson = new JSONObject(result).getJSONObject("detail");
        return parseXuetuanPageBody(reviewsJson);
    }

    public static XuetuanDetail.ReviewPage parseXuetuanPageBody(
            JSONObject jsonObject) throws JSONException {
        XuetuanDetail.ReviewPage page = new XuetuanDetail.ReviewPage();
        page.hasMore = jsonObject.getBoolean("has_more");
        ArrayList<XuetuanDetail.Review> datas = new ArrayList<XuetuanDetail.Review>();

        JSONArray array = jsonObject.optJSONArray("data");
        if (null == array) {
            array = jsonObject.getJSONArray("data");
        }

        for (int i = 0; i < array.length(); ++i) {
            JSONObject reviewJson = array.getJSONObject(i);

            XuetuanDetail.Review review = XuetuanDetail.Review.fromJson(reviewJson);

            datas.add(review);
        }

        page.items = datas;
        return page;
    }

    /**
     * parse announcement summary
     */
    public static DataRecord parseAnnouncementSummary(JSONObject jsonObject)
            throws JSONException {
        // The creation time text is kept in url and the summary in content. parseAnnouncementText
        // stores the full "text" in subtitle instead.
        DataRecord record = new DataRecord();
        record.id = jsonObject.getInt("index");
        record.title = jsonObject.getString("title");
        record.content = jsonObject.getString("summary");
        record.url = jsonObject.getString("created_at_text");
        return record;
    }

    public static DataRecord parseAnnouncementText(JSONObject jsonObject)
            throws JSONException {
        DataRecord record = new DataRecord();
        record.id = jsonObject.getInt("index");
        record.title = jsonObject.getString("title");
        record.subtitle = jsonObject.getString("text");
        record.url = jsonObject.getString("created_at_text");
        return record;
    }

    /**
     * "update_time" goes into title, the document title into subtitle and the numeric doc id into
     * sortOrder. parseDocument keeps the same mapping and adds "text" in label and "rich_text" in
     * value.
     */
    public static DetailedInfo parseDocumentSummary(JSONObject jsonObject)
            throws JSONException {
        DetailedInfo item = new DetailedInfo();

        item.sortOrder = jsonObject.getInt("doc_id");
        item.title = jsonObject.getString("update_time");
        item.subtitle = jsonObject.getString("title");
        item.note = jsonObject.getString("summary");
        return item;
    }

    public static DetailedInfo parseDocument(JSONObject jsonObject)
            throws JSONException {
        DetailedInfo item = new DetailedInfo();

        item.sortOrder = jsonObject.getInt("doc_id");
        item.title = jsonObject.getString("update_time");
        item.subtitle = jsonObject.getString("title");
        item.label = jsonObject.getString("text");
        item.note = jsonObject.getString("summary");
        item.value = jsonObject.getString("rich_text");
        return item;
    }

    /**
     * Parses each entry of "courses" with parseCourseSchedule in server order. Any failing entry
     * makes the whole call throw, so no partial list is returned.
     */
    public static ArrayList<LessonItem> parseCourseSchedules(JSONObject jsonObject) throws JSONException {
        ArrayList<LessonItem> datas = new ArrayList<LessonItem>();
        JSONArray lessonArray = jsonObject.optJSONArray("courses");
        for (int i = 0; i < lessonArray.length(); ++i) {
            JSONObject lessonJson = lessonArray.optJSONObject(i);

            LessonItem lessonItem = parseCourseSchedule(lessonJson);
            datas.add(lessonItem);
        }

        return datas;
    }

    /**
     * The _ts fields default to -1 when absent, and the flags default to false. The string time
     * fields are required. planTime and time are the planned and the actual start as the row shows
     * them ("yyyy-MM-dd HH:mm"); a lesson not started yet has no actual start and shows the plan.
     */
    public static LessonItem parseCourseSchedule(JSONObject lessonJson) throws JSONException {
        LessonItem lessonItem = new LessonItem();
        lessonItem.status = lessonJson.getInt("status");
        lessonItem.courseId = lessonJson.getInt("course_id");
        lessonItem.year = lessonJson.optString("year", "");
        lessonItem.startTimestampPlan = lessonJson.getString("start_timestamp_plan");
        lessonItem.startTimestampPlanTs = lessonJson.optLong("start_timestamp_plan_ts", -1);
        lessonItem.endTimestampPlan = lessonJson.getString("end_timestamp_plan");
        lessonItem.endTimestampPlanTs = lessonJson.optLong("end_timestamp_plan_ts", -1);
        lessonItem.startTimestampActual = lessonJson.getString("start_timestamp_actual");
        lessonItem.endTimestampActual = lessonJson.getString("end_timestamp_actual");
        lessonItem.length = lessonJson.getString("length");
        lessonItem.title = lessonJson.getString("title");
        lessonItem.desc = lessonJson.getString("desc");
        lessonItem.played = lessonJson.optBoolean("played", false);
        lessonItem.latest = lessonJson.optBoolean("latest", false);
        lessonItem.reviewed = lessonJson.optBoolean("reviewd", false);
        lessonItem.canPlay = lessonJson.optBoolean("can_play", false);
        lessonItem.canAttend = lessonJson.optBoolean("can_attend", false);
        lessonItem.isFree = lessonJson.optBoolean("is_free", false);
        // "start_timestamp_plan" must hold a decimal number. Otherwise Long.parseLong throws
        // NumberFormatException, which is unchecked and not a JSONException, so it passes straight
        // up to the caller.
        lessonItem.planTime = TimeFormatUtil.formatDateTime(Long.parseLong(lessonItem.startTimestampPlan));
        lessonItem.time = TextUtils.isEmpty(lessonItem.startTimestampActual) ? lessonItem.planTime
                : TimeFormatUtil.formatDateTime(Long.parseLong(lessonItem.startTimestampActual));
        return lessonItem;
    }

    /**
     * Returns an ArrayList of ScheduleItem typed as Object, or null if parsing fails anywhere.
     * Entries for which ScheduleItem.fromJson returns null are left out, so the list can be
     * shorter than "courses".
     */
    public static Object parseCourseList(String result) {
        ArrayList<ScheduleItem> tutors = null;
        try {
            JSONArray jsonArray = new JSONObject(result).getJSONObject("detail")
                    .getJSONArray("courses");
            tutors = new ArrayList<ScheduleItem>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                ScheduleItem t = ScheduleItem.fromJson(jsonArray
                        .getJSONObject(i));
                if (t != null) {
                    tutors.add(t);
                }
            }
        } catch (Exception e) {
            // A failure partway through discards the items already parsed, so callers get either
            // the whole list or null.
            tutors = null;
            e.printStackTrace();
        }

        return tutors;
    }

    /**
     * Like parseCourseList, but built with Course.parse, and every result is added without a null
     * check. On failure it logs an error and returns null.
     */
    public static Object parseCourseDetails(String result) {
        ArrayList<Course> courses = null;
        try {
            JSONArray jsonArray = new JSONObject(result).getJSONObject("detail")
                    .getJSONArray("courses");
            courses = new ArrayList<Course>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                Course c = Course.parse(jsonArray.getJSONObject(i));

                courses.add(c);
            }
        } catch (Exception e) {
            courses = null;
            Log.e("ddd", "解析出错！");
            e.printStackTrace();
        }

        return courses;
    }

    // 获取一周课表数据
    public static Object parseWeeklySchedule(String result) {
        // Builds a 7 by 30 grid. The first index is the weekday, Monday 0 to Sunday 6; the second
        // is the half-hour slot, from 08:00 (slot 0) to 22:30 (slot 29). Each cell is null or a
        // list of LessonItems that start in that half hour. Returns null on JSONException; a
        // NumberFormatException from a bad timestamp is not caught.
        List[][] courses = null;
        try {
            JSONArray jsonArray = new JSONObject(result).getJSONObject("detail")
                    .getJSONArray("courses");

            // 30 half-hour slots cover 08:00 to 23:00, matching the hour filter below.
            int index3 = 30;
            courses = new List[7][index3];

            // weekCourses is the cell list that received the last kept course, and weekday is its
            // day index; both carry state from one loop pass to the next.
            List weekCourses = null;
            Time time = new Time();
            int weekday = -1;
            long beginTimestampPrev = 0;
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                LessonItem course = new LessonItem();
                course.status = jsonObj.getInt("status");
                course.courseId = jsonObj.getInt("course_id");
                course.startTimestampPlan = jsonObj
                        .getString("start_timestamp_plan");
                course.endTimestampPlan = jsonObj
                        .getString("end_timestamp_plan");

                // Both ends are rounded down to the half hour so the slot computed below matches
                // the stored start. For example, 14:47 becomes 14:30 and 09:10 becomes 09:00.
                course.startTimestampPlan = alignToHalfHour(time,
                        course.startTimestampPlan);
                course.endTimestampPlan = alignToHalfHour(time,
                        course.endTimestampPlan);

                course.title = jsonObj.getString("title");
                course.color = jsonObj.getString("color");
                course.channelId = jsonObj.getString("channel_id");

                // The stored strings are divided by 1000 here, and alignToHalfHour and both
                // helpers use the same unit, so begin and end comparisons stay consistent.
                long beginTimestamp = Long
                        .parseLong(course.startTimestampPlan) / 1000;
                time.set(beginTimestamp);
                // 只显示8点到23点之间的课程
                if (time.hour >= 8
                        && time.hour < 23) {

                    // A new cell is looked up only when the start differs from the last kept
                    // course. Equal starts skip this block and are appended to the same list.
                    if (beginTimestampPrev == 0
                            || beginTimestamp != beginTimestampPrev) {
                        // Time.weekDay counts Sunday as 0, so Sunday maps to 6 and Monday to 0.
                        // Slot example: 14:30 gives (14 - 8) * 2 + 30 / 30 = 13.
                        int index1 = time.weekDay == 0 ? 6 : (time.weekDay - 1);
                        int index2 = (time.hour - 8)
                                * 2 + (time.minute / 30);

                        // When the day changes, the previous cell list is sorted and its longer
                        // courses are split by updateDailyScheduleWithOverlapped before work moves
                        // to the new day.
                        if (weekday != -1 && weekday != index1
                                && weekCourses.size() > 0) // 主要用于调整一下日期中后置课程的位置
                            updateDailyScheduleWithOverlapped(courses,
                                    weekCourses, weekday);

                        List slotCourses;
                        if (courses[index1][index2] == null) {
                            slotCourses = new ArrayList<LessonItem>();
                            courses[index1][index2] = slotCourses;
                        } else {
                            slotCourses = courses[index1][index2];
                        }

                        // Courses in the previous cell that end after this start are cut at this
                        // start, and a copy covering the remainder goes into the new cell. This
                        // also happens across a day change.
                        if (weekCourses != null) {
                            // 将上一时段中超出当前起始时间的课程拆分到当前时段
                            updateWeeklySchedule(slotCourses,
                                    beginTimestamp,
                                    weekCourses);
                        }

                        weekCourses = slotCourses;
                        weekday = index1;
                    }

                    // Appended after any split, so copies moved from the previous cell come before
                    // this course in the list.
                    weekCourses.add(course);
                    // Only kept courses update this, so a dropped out-of-hours course does not
                    // break the current group.
                    beginTimestampPrev = beginTimestamp;
                }
            }
        } catch (JSONException e) {
            courses = null;
            e.printStackTrace();
        }

        return courses;
    }

    /**
     * Sorts a cell's courses by their natural order; LessonItem must be Comparable, or
     * Collections.sort throws ClassCastException. The first course's length becomes the reference,
     * and every later course longer than that is cut to it. A copy starting where the cut falls
     * goes into the slot for that time on the same day. Example: a 14:00-15:00 reference and a
     * 14:00-16:00 course give a copy from 15:00 in slot 14, and the original then ends at 15:00.
     */
    private static void updateDailyScheduleWithOverlapped(List[][] table,
                                                          List dailySchedule, int weekday) {
        Collections.sort(dailySchedule);

        List tempWeekday = null;
        Time time = new Time();
        long longBeginTs = 0;
        long longEndTs = 0;
        // This starting value is never compared; the first pass of the loop replaces it.
        long duration = 1800000L;

        for (int index1 = 0; index1 < dailySchedule.size(); ++index1) {
            LessonItem course = (LessonItem) dailySchedule.get(index1);
            longBeginTs = Long.parseLong(course.startTimestampPlan) / 1000;
            longEndTs = Long.parseLong(course.endTimestampPlan) / 1000;
            if (index1 == 0) {
                duration = longEndTs - longBeginTs;
                continue;
            }

            if ((longEndTs - longBeginTs) > duration) { // 发生重叠的后置课程
                long newBeginTs = longBeginTs + duration; // 顺延起始时间
                time.set(newBeginTs);

                int index3 = (time.hour - 8)
                        * 2 + (time.minute / 30);

                // Only one new list is made per call. Copies of later overlapping courses also go
                // into it, even if their own shifted start maps to another slot, and the new list
                // replaces whatever that cell already held.
                if (tempWeekday == null && index3 < 30) {
                    tempWeekday = new ArrayList<LessonItem>();
                    table[weekday][index3] = tempWeekday;
                }
                String startDate = newBeginTs * 1000 + "";
                // Past slot 29 (23:00 or later) no copy is stored, but the original is still
                // shortened below.
                if (index3 < 30) {
                    LessonItem course2 = course.copy();
                    course2.startTimestampPlan = startDate; // 复制并顺延前置课程的起始时间
                    tempWeekday.add(course2);
                }
                // The original keeps its cell but now ends at the shifted start, so the two pieces
                // together cover its full span.
                course.endTimestampPlan = startDate; // 同步修改前置课程的结束时间
            }
        }
    }

    /**
     * Rounds a stored timestamp down to the hour or half hour: minutes 30 to 59 become 30, minutes
     * 1 to 29 become 0, and seconds are cleared. The value is divided by 1000 before Time.set and
     * the toMillis result is multiplied by 1000 afterwards, so the returned string is in the same
     * unit as the input. The Time object is shared with the caller and is left set to the rounded
     * value.
     */
    private static String alignToHalfHour(Time time, String storedTimestamp) {
        long timestamp = Long.parseLong(storedTimestamp) / 1000;
        time.set(timestamp);
        if (time.minute >= 30) {
            time.minute = 30;
        } else if (time.minute > 0) {
            time.minute = 0;
        }

        time.second = 0;
        storedTimestamp = time.toMillis(false) * 1000 + "";
        return storedTimestamp;
    }

    /**
     * Cuts each course in the previous cell list that ends after newEndTs, which the caller passes
     * as the new cell's start. The original now ends there, and a copy starting there is added to
     * dailySchedule. Example: a 14:00-15:30 course followed by a cell at 15:00 leaves 14:00-15:00
     * in the old cell and adds 15:00-15:30 to the new one.
     */
    private static void updateWeeklySchedule(List dailySchedule,
                                             long newEndTs, List weekCourses2) {
        for (int i = 0; i < weekCourses2.size(); ++i) {
            LessonItem course = (LessonItem) weekCourses2.get(i);

            long oldEndTs = Long.parseLong(course.endTimestampPlan) / 1000;
            if (oldEndTs > newEndTs) { // 发生重叠的后置课程
                LessonItem course2 = course.copy();
                String startDate = newEndTs * 1000 + "";

                course2.startTimestampPlan = startDate; // 复制并顺延前置课程的起始时间
                dailySchedule.add(course2);
                course.endTimestampPlan = startDate; // 同步修改前置课程的结束时间
            }
        }
    }
}
