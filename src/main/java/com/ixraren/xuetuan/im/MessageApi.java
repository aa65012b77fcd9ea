package com.ixraren.xuetuan.im;

import android.support.v4.util.Pair;

import com.base.http.HttpManager;
import com.base.http.Request;
import com.base.http.Response;
import com.base.storage.prefs.SharedPrefs;
import com.base.util.Logger;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.api.ApiKeys;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.bean.ChatSession;
import com.ixraren.xuetuan.bean.ChatSummary;
import com.ixraren.xuetuan.bean.LessonSummary;
import com.ixraren.xuetuan.db.ChatDatabase;
import com.ixraren.xuetuan.oss.OssUploader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat calls of the server: sending a message (a picture or voice is uploaded through oss/
 * first) and pulling pages of records into ChatDatabase. Both run on the caller's thread.
 */
public class MessageApi {

	/** The result of a send: status 3 sent, 2 failed; the server's blob, time and uuid. */
	public static class SendResult {
		public int status = ChatRecord.LOCAL_STATUS_SENDFAIL;
		public String blobId;
		public String blobURL;
		public long timestamp;
		public String msgId;
		public int position;
	}

	public static SendResult sendText(String url, String key, String unread, long localTs, String text,
			String qid, String receiverIds, int position) {
		return send(url, key, position, "type", "1", "unread", unread, "text", text, "qid", qid,
				"receiver_ids", receiverIds, "local_ts", String.valueOf(localTs));
	}

	public static SendResult sendImage(String url, String key, String unread, String blobName,
			String localPath, long localTs, int position) {
		String blobUrl = upload(localPath);
		return blobUrl == null ? failed(position) : send(url, key, position, "type", "2", "unread", unread,
				"blob_id", blobName, "blob_url", blobUrl, "local_ts", String.valueOf(localTs));
	}

	public static SendResult sendAudio(String url, String key, String unread, int audioLength,
			String localPath, long localTs, int position) {
		String blobUrl = upload(localPath);
		return blobUrl == null ? failed(position) : send(url, key, position, "type", "3", "unread", unread,
				"blob_url", blobUrl, "audio_length", String.valueOf(audioLength), "local_ts",
				String.valueOf(localTs));
	}

	/** A big emoji (msg_type 6) that is already on the server: its blob id and url go along. */
	public static SendResult sendReply(String url, String key, String text, String blobId, String blobUrl,
			long localTs, int position) {
		return send(url, key, position, "type", "6", "text", text, "blob_id", blobId, "blob_url", blobUrl,
				"local_ts", String.valueOf(localTs));
	}

	/**
	 * Pulls records of the conversation into ChatDatabase: mode 0 the newest page, 1 the page
	 * after time t, 2 the page before it. The newest time pulled is kept under
	 * ApiKeys.chatTimestampKey(cid). Returns the records, or null when the pull failed.
	 */
	public static Object fetchRecords(String cid, long t, int size, int page, long before, int channelType,
			String author, int mode) {
		ChatSession session = fetchSession(cid, t, size, channelType, mode);
		return session == null ? null : session.records;
	}

	/**
	 * fetchRecords' pull as the conversation's session. A live channel's also holds its live
	 * lesson (course: its id and likes) and its lesson table (course_table: the live lesson, or an
	 * empty entry when none is on, then the coming ones with their speakers).
	 */
	public static ChatSession fetchSession(String cid, long t, int size, int channelType, int mode) {
		boolean group = channelType == 3;
		String action = mode == 1 ? "pull_after_ts" : mode == 2 ? "pull_before_ts" : "pull_latest";
		String url = !group ? ApiConfig.chatUrl : mode == 1 ? ApiConfig.chatPullAfterUrl
				: mode == 2 ? ApiConfig.chatPullBeforeUrl : ApiConfig.chatPullLatestUrl;
		try {
			JSONObject detail = call(Request.RequestMethod.GET, url, group ? "channel_id" : "cid", cid,
					"action", action, "t", String.valueOf(t), "size", String.valueOf(size));
			if (detail == null) {
				return null;
			}
			JSONArray chats = detail.getJSONArray("chats");
			ArrayList<ChatRecord> records = new ArrayList<ChatRecord>();
			long newest = SharedPrefs.getInstance().getLong(ApiKeys.chatTimestampKey(cid), 0L);
			for (int i = 0; i < chats.length(); i++) {
				records.add(parseRecord(chats.getJSONObject(i)));
				newest = Math.max(newest, records.get(i).timestamp);
			}
			ChatDatabase.getInstance().insertRecords(cid, records, 0);
			SharedPrefs.getInstance().putLong(ApiKeys.chatTimestampKey(cid), newest);
			ChatSession session = new ChatSession();
			session.records = records;
			JSONObject course = detail.optJSONObject("course");
			if (course != null && course.length() > 0) {
				session.summary = new LessonSummary();
				session.summary.liveId = course.getInt("course_id");
				session.summary.courseId = session.summary.liveId;
				session.summary.total = course.optInt("total_discrimination_like");
			}
			JSONArray table = detail.optJSONArray("course_table");
			for (int i = 0; table != null && i < table.length(); i++) {
				if (i == 0) {
					session.messages = new ArrayList<ChatSummary>();
				}
				session.messages.add(table.getJSONObject(i).length() == 0 ? null : parseLesson(table.getJSONObject(i)));
			}
			return session;
		} catch (Exception e) {
			Logger.error("fetchRecords " + cid + ": " + e);
			return null;
		}
	}

	/** A lesson of the table: its title, planned start (µs) and speakers (role is the user id). */
	static ChatSummary parseLesson(JSONObject o) throws Exception {
		ChatSummary lesson = new ChatSummary();
		lesson.title = o.optString("title");
		lesson.timestamp = o.optLong("start_timestamp_plan");
		lesson.members = new ArrayList<ChatSummary.ChatSummaryItem>();
		JSONArray speakers = o.getJSONArray("speakers");
		for (int i = 0; i < speakers.length(); i++) {
			ChatSummary.ChatSummaryItem speaker = new ChatSummary.ChatSummaryItem();
			speaker.role = speakers.getJSONObject(i).getInt("user_id");
			speaker.name = speakers.getJSONObject(i).optString("name");
			speaker.photo = speakers.getJSONObject(i).optString("photo");
			speaker.school = speakers.getJSONObject(i).optString("school");
			lesson.members.add(speaker);
		}
		return lesson;
	}

	static ChatRecord parseRecord(JSONObject o) {
		ChatRecord r = new ChatRecord();
		r.uuid = o.optString("uuid");
		r.send_id = o.optInt("sender_id");
		r.uid = r.send_id;
		r.from = r.send_id == TupoApp.account.user_id ? ChatRecord.FROM_ME : ChatRecord.FROM_OTHERS;
		r.sender_name = o.optString("sender_name");
		r.sender_user_type = o.optInt("sender_user_type");
		r.photo = o.optString("photo");
		r.msg_type = o.optInt("type", 1);
		r.text = o.optString("text");
		r.timestamp = o.optLong("timestamp");
		r.audio_length = o.optInt("audio_length");
		r.channel_role = o.optInt("channel_role");
		r.blob_id = o.optString("blob_id");
		r.blob_url = o.optString("blob_url");
		r.blob_thumbnail_url = o.optString("blob_thumbnail_url");
		r.blob_size = o.optInt("blob_size");
		r.blob_name = o.optString("blob_name");
		r.extra_info = o.optString("extra_info");
		r.source = ChatRecord.SOURCE_REMOTE;
		r.local_status = ChatRecord.LOCAL_STATUS_SENDOK;
		r.item_type = ChatRecord.getItemType(r.msg_type, r.from);
		return r;
	}

	/** The file's URL after upload, or null when the upload failed. */
	private static String upload(String localPath) {
		try {
			String url = OssUploader.uploadFile(localPath, "chat");
			return url.length() == 0 ? null : url;
		} catch (Exception e) {
			Logger.error("upload " + localPath + ": " + e);
			return null;
		}
	}

	private static SendResult failed(int position) {
		SendResult r = new SendResult();
		r.position = position;
		return r;
	}

	/** Posts the message to the chat key (a cid, or a group's channel id) and reads the reply. */
	private static SendResult send(String url, String key, int position, String... kv) {
		SendResult r = failed(position);
		String[] all = new String[kv.length + 4];
		System.arraycopy(kv, 0, all, 0, kv.length);
		all[kv.length] = url.contains("/xuetuan/") ? "channel_id" : "cid";
		all[kv.length + 1] = key;
		all[kv.length + 2] = "action";
		all[kv.length + 3] = "send";
		try {
			JSONObject detail = call(Request.RequestMethod.POST, url, all);
			if (detail != null) {
				r.status = ChatRecord.LOCAL_STATUS_SENDOK;
				r.msgId = detail.optString("uuid");
				r.timestamp = detail.optLong("timestamp");
				r.blobId = detail.optString("blob_id");
				r.blobURL = detail.optString("blob_url");
			}
		} catch (Exception e) {
			Logger.error("send " + key + ": " + e);
		}
		return r;
	}

	/** The detail of a code 0 reply, or null. */
	private static JSONObject call(int method, String url, String... kv) throws Exception {
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				params.add(new Pair<String, String>(kv[i], kv[i + 1]));
			}
		}
		Response rsp = HttpManager.getInstance().execute(Request.create(0, method, url).addParams(params));
		if (rsp.statusCode != 200 || rsp.result == null) {
			return null;
		}
		JSONObject reply = new JSONObject((String) rsp.result);
		return reply.optInt("code", -1) == 0 ? reply.getJSONObject("detail") : null;
	}
}
