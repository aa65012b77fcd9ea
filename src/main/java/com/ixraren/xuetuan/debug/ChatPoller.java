/*
 * Produces a chat poll result offline: a mock JSON response is built, written to external storage
 * and parsed into a ChatSession of chat records, an optional lesson summary and course-table
 * entries. fetchChatRecords delegates to fetchChatRecordsAndStore, which calls requestChatJson,
 * which calls dumpResponseToFile and then parseChatRecords. Parsing may update the poll intervals
 * in TupoApp's static fields and SharedPrefs, and may delete local records from ChatDatabase.
 * Afterwards the end timestamp is saved per account and the records may be inserted into
 * ChatDatabase.
 */
package com.ixraren.xuetuan.debug;

import android.os.Environment;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiKeys;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.bean.ChatSession;
import com.ixraren.xuetuan.bean.ChatSummary;
import com.ixraren.xuetuan.bean.LessonSummary;
import com.ixraren.xuetuan.db.ChatDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatPoller {
	
  /**
   * The status argument becomes the version that sets both how many mock records are made and
   * whether they are stored; authorStatus is always empty on this path.
   */
  public static ChatSession fetchChatRecords(String accountId, long channelId, int status, boolean useCache, int getTimestampType, long timestamp, int mFirstFetch) {
  	return fetchChatRecordsAndStore(accountId, channelId, status, useCache, getTimestampType, timestamp, mFirstFetch, "");
  }
  
  /**
   * 
   * 获取模拟聊天数据并解析
   * 
   * 返回一个对象，包含整个返回包含的所有数据，用于后期再细分
   */
	private static ChatSession fetchChatRecordsAndStore(String accountId, long channelId, int version, 
			boolean useCache, int getTimestampType, long timestamp, int mFirstFetch, String authorStatus) {
		ChatSession session;
		try {
			// Any exception from building or parsing ends in a null return below; e.g. version 0
			// gives the mock zero chats, so reading its first chat throws.
			session = requestChatJson(accountId, channelId, version, getTimestampType, timestamp, mFirstFetch, authorStatus);
			if (session == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    // A zero end time, which parseChatRecords gives when there are no records and no
    // last_chat_timestamp, leaves the stored per-account timestamp unchanged.
    if (session.endTime != 0) {
      SharedPrefs.getInstance().putLong(ApiKeys.chatTimestampKey(accountId), session.endTime);
    }
		if (session.records != null && session.records.size() > 0) {
			// Storage needs a nonzero channelId and a positive version; a version of -5 still
			// yields five parsed records, but none are inserted.
			if (channelId != 0 && version > 0) {
				//不是第一次更新数据，需要把数据放在数据库中
			  ChatDatabase.getInstance().insertRecords(accountId, session.records, 0);
			}				
		}
		return session;
	}
	
  /**
   * 生成模拟的响应内容并解析
   */
	private static ChatSession requestChatJson(String accountId,
			long channelId, int version, int getTimestampType, long timestamp,
			int mFirstFetch, String athorStatus) throws Exception {
		// channelId is handed to the mock builder as its start time, so 0 makes it start from the
		// current clock.
		String content = MockChatBuilder.buildResponseJson(version, channelId);
		// 写到文件里
		dumpResponseToFile(accountId, content);
		return parseChatRecords(accountId, content);
	}
	
	private static ChatSession parseChatRecords(String id, String content) throws Exception {
		JSONObject obj = new JSONObject(content);
		JSONObject detail = obj.getJSONObject("detail");
		// Missing intervals fall back to the current TupoApp values, so only a differing value
		// triggers the update below, which then writes both statics and both preferences.
		int foreground = detail.optInt("foreground_poll_interval",
				TupoApp.foregroundPollInterval);
		int background = detail.optInt("background_poll_interval",
				TupoApp.backgroundPollInterval);
		if (foreground != TupoApp.foregroundPollInterval
				|| background != TupoApp.backgroundPollInterval) {
			TupoApp.foregroundPollInterval = foreground;
			TupoApp.backgroundPollInterval = background;
			SharedPrefs.getInstance().putInt("chat_foreground_poll_interval",
					TupoApp.foregroundPollInterval);
			SharedPrefs.getInstance().putInt("chat_background_poll_interval",
					TupoApp.backgroundPollInterval);
		}
		ChatSession session = new ChatSession();
		String chats = detail.optString("chats");
		JSONArray jsonArr = detail.optJSONArray("chats");
		session.records = new ArrayList<ChatRecord>();
		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				{
					ChatRecord record = new ChatRecord();
					record.uuid = jsonObj.optString("uuid", "");
					// getString and getInt throw on a missing from, photo, uid, sender_id or
					// sender_name, which aborts the whole parse and makes the fetch return null.
					String from = jsonObj.getString("from");
					record.from = from;
					record.photo = jsonObj.getString("photo");
					record.uid = jsonObj.getInt("uid");
					record.send_id = jsonObj
							.getInt("sender_id");
					record.sender_user_type = jsonObj.optInt("sender_user_type", 3);
					record.sender_name = jsonObj
							.getString("sender_name");
					record.msg_type = jsonObj.optInt(
							"type", 1);
					record.audio_stutas = 0;
					record.item_type = ChatRecord.getItemType(
							record.msg_type, from);
					boolean isfromMe = false;
					if (from.equals("me")) {
						isfromMe = true;
						record.audio_stutas = 1;
					} else if (from.equals("others")) {

					} else if (from.equals("system")) {

					}
					record.text = jsonObj.optString("text", "");
					record.blob_id = jsonObj.optString(
							"blob_id", "");
					record.blob_url = jsonObj.optString(
							"blob_url", "");
					record.blob_size = jsonObj.optInt("blob_size", 0);
					record.blob_thumbnail_url = jsonObj.optString(
							"blob_thumbnail_url", record.blob_url);
					record.blob_name = jsonObj.optString("blob_name", "");
					record.timestamp = jsonObj.optLong(
							"timestamp", 0L);
					record.audio_length = jsonObj.optInt(
							"audio_length", 0);
					// Server records start as source 1 with local_timestamp -1 and local_status 3;
					// the replacement step below may change source and local_timestamp.
					record.source = 1;
					record.local_timestamp = -1;
					record.local_status = 3;
					record.not_show_timestamp = jsonObj.optInt(
							"not_show_timestamp", 0);
					record.channel_role = jsonObj.optInt(
							"channel_role", 5);
					record.extra_info = jsonObj.optString("extra_info", "");					
					if (isfromMe) {
						// 本地已发送的记录由服务器记录替换
						ChatRecord ffRecord = ChatDatabase.getInstance().queryRecord(id, record.uuid);
						if (ffRecord != null && ffRecord.source == 2) {
							ChatDatabase.getInstance()
									.deleteRecord(id, record.uuid);
							record.source = 3;
							record.local_timestamp = ffRecord.local_timestamp;
						}
					}
					session.records.add(record);
				}
			}

		}
		// 计算开始时间和结束时间
		int size = session.records.size();
		// Explicit first and last timestamps win; otherwise the first and last parsed records
		// supply them, e.g. records at 100 and 130 give startTime 100 and endTime 130, and no
		// records give 0.
		session.endTime = detail.optLong("last_chat_timestamp", size > 0 ? session.records.get(size - 1).timestamp : 0);
		session.startTime = detail.optLong("first_chat_timestamp", size > 0 ? session.records.get(0).timestamp : 0);
		
		// 解析公共部分。
    JSONObject course = detail.optJSONObject("course");
    session.status = detail.optInt("total_number"); 

    // A summary is built only for a non-empty course object; an absent or empty one leaves
    // session.summary unset.
    if (course != null && course.length() > 0) {
      session.summary = new LessonSummary();
      session.summary.total = course.optInt("total_discrimination_like");
      session.summary.correct = course.getInt("course_id");
      session.summary.courseId = session.summary.correct;
      session.summary.score = course.getInt("status");
      session.summary.finished = course.optBoolean("bc", false);
      // Board items are parsed only when bc is true, and then boards must exist or the parse
      // throws.
      if (session.summary.finished) {
        // 已经结课，需要解析字段
        session.summary.items = new ArrayList<LessonSummary.SummaryItem>();
        JSONArray boards = course.getJSONArray("boards");
        int boardLen = boards.length();
        for (int i = 0; i < boardLen; ++i) {
          JSONObject o = boards.getJSONObject(i);
          LessonSummary.SummaryItem item = new LessonSummary.SummaryItem();
          item.result = o.getInt("board_index");
          item.questionId = o.getInt("seq_num");
          item.answer = o.getString("bg_img");
          session.summary.items.add(item);
        }
      }
    }
		
    // 解析课程信息
		JSONArray messageArr = detail.optJSONArray("course_table");
		if (messageArr != null) {
		  // 解析信息。
		  session.messages = new ArrayList<ChatSummary>();
		  for (int i = 0, size2 = messageArr.length(); i < size2; ++i) {
		    JSONObject o = messageArr.getJSONObject(i);
		    // An empty object becomes a null placeholder only at index 0; an empty entry later
		    // falls through and fails on the missing speakers array.
		    if (i == 0 && o.length() == 0) {
		      session.messages.add(null);
		    } else {
    			ChatSummary summary  = new ChatSummary();
    			summary.photo = o.optString("title", "");
    			summary.timestamp = o.optLong("start_timestamp_plan", -1);
    			summary.members = new ArrayList<ChatSummary.ChatSummaryItem>();
    			JSONArray membersArr = o.getJSONArray("speakers");
    			for (int j = 0, size3 = membersArr.length(); j < size3; ++j) {
    			  JSONObject o2 = membersArr.getJSONObject(j);
    			  ChatSummary.ChatSummaryItem item = new ChatSummary.ChatSummaryItem();
    			  item.name = o2.optString("name", "");
    			  item.photo = o2.optString("photo", "");
    			  item.id = o2.optString("user_id", "");
    			  item.role = o2.optInt("user_id", -1);
    			  item.school = o2.optString("school", "");
    			  summary.members.add(item);
    			}
    			session.messages.add(summary);  
		    }
			}
		}
		return session;
	}
  
  private static void dumpResponseToFile(String accountId, String content) {
    FileOutputStream fo = null;
    try {
      // The file name is chattest followed by the account id, so each account has one dump file,
      // overwritten on each call since the stream does not append.
      File f = new File(Environment.getExternalStorageDirectory(),
          "chattest" + accountId + ".txt");
      if (!f.exists()) {
        f.createNewFile();
      }
      fo = new FileOutputStream(f);
      fo.write(content.getBytes());
      fo.flush();
    } catch (IOException e) {
      e.printStackTrace();
      
    } finally {
      if (fo != null) {
        try {
          fo.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
