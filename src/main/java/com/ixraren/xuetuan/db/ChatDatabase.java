/*
 * Stores and reads the chat records of every conversation in the shared records table of the
 * signed-in user's database, reached through ChatDbHelper.db() on each call. Writes replace a
 * record by its cid and uuid, and reads turn cursor rows back into ChatRecord objects, working out
 * whether each one was sent by the current account. A record sent from this device is found by its
 * local send time until the server's reply gives it a uuid and a timestamp.
 */
package com.ixraren.xuetuan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.ChatRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat records of every conversation (table records, keyed by cid and uuid).
 */
public class ChatDatabase {

	/**
	 * The singleton holds no database handle; each call fetches it from ChatDbHelper, so calls
	 * follow a change of signed-in user.
	 */
	private static ChatDatabase instance;

	public static synchronized ChatDatabase getInstance() {
		if (instance == null) {
			instance = new ChatDatabase();
		}
		return instance;
	}

	/** The records of all conversations share one table, so this only opens the database. */
	public boolean createTable(String cid) {
		// The cid is not used; the call only makes sure the user's database is open and reports
		// whether it is.
		return ChatDbHelper.db().isOpen();
	}

	/** Stores the records (a record with a uuid already stored replaces it); flag is unused. */
	public synchronized void insertRecords(String cid, List<ChatRecord> records, int flag) {
		SQLiteDatabase db = ChatDbHelper.db();
		// One transaction for the whole batch: either every record is stored or none is, if a step
		// throws.
		db.beginTransaction();
		try {
			for (ChatRecord r : records) {
				// Records has no unique key, so the old row with the same cid and uuid is deleted
				// first; storing uuid "a" twice leaves one row.
				db.delete("records", "cid = ? AND uuid = ?", new String[] {cid, r.uuid});
				db.insert("records", null, values(cid, r));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * A single record goes through the batch path, so it also replaces an older row with the same
	 * uuid.
	 */
	public void insertRecord(String cid, ChatRecord record) {
		ArrayList<ChatRecord> one = new ArrayList<ChatRecord>();
		one.add(record);
		insertRecords(cid, one, 0);
	}

	public ChatRecord queryRecord(String cid, String uuid) {
		// Ordered by timestamp, so if several rows share the cid and uuid the oldest one is
		// returned; null when none.
		ArrayList<ChatRecord> r = query("cid = ? AND uuid = ?", new String[] {cid, uuid}, "timestamp", null);
		return r.isEmpty() ? null : r.get(0);
	}

	/** The newest count records of the conversation before the time (all when before is 0), oldest first. */
	public ArrayList<ChatRecord> queryRecords(String cid, long before, int count) {
		// Descending order with the limit picks the newest rows; with timestamps 1 to 10, before 8
		// and count 3, the rows 7, 6, 5 are read.
		ArrayList<ChatRecord> r = before == 0
				? query("cid = ?", new String[] {cid}, "timestamp DESC", String.valueOf(count))
				: query("cid = ? AND timestamp < ?", new String[] {cid, String.valueOf(before)},
						"timestamp DESC", String.valueOf(count));
		// Reversing gives oldest first, so the example above returns 5, 6, 7; a count of 0 gives
		// an empty list.
		java.util.Collections.reverse(r);
		return r;
	}

	public void deleteRecord(String cid, String uuid) {
		ChatDbHelper.db().delete("records", "cid = ? AND uuid = ?", new String[] {cid, uuid});
	}

	/** A sent record (found by its local send time) gets the server's time, uuid and blob. */
	public void updateSendResult(String cid, long localTs, int status, String blobId, String blobUrl,
			long timestamp, String uuid) {
		// Every row of the conversation whose local_timestamp equals localTs is updated, since the
		// local send time is the record's key until the server's uuid is stored here.
		ContentValues v = new ContentValues();
		v.put("local_status", status);
		v.put("blob_id", blobId);
		v.put("blob_url", blobUrl);
		v.put("timestamp", timestamp);
		v.put("uuid", uuid);
		// The source marks the record as sent from here and confirmed by the server.
		v.put("source", ChatRecord.SOURCE_LOCAL_REMOTE);
		ChatDbHelper.db().update("records", v, "cid = ? AND local_timestamp = ?",
				new String[] {cid, String.valueOf(localTs)});
	}

	/**
	 * Matches like updateSendResult, by the local send time, and changes only the local status.
	 */
	public void updateStatus(String cid, long localTs, int status) {
		ContentValues v = new ContentValues();
		v.put("local_status", status);
		ChatDbHelper.db().update("records", v, "cid = ? AND local_timestamp = ?",
				new String[] {cid, String.valueOf(localTs)});
	}

	/** Deletes every stored chat record and session. */
	public boolean clearAll() {
		SQLiteDatabase db = ChatDbHelper.db();
		// Records and sessions are emptied; the contacts table is left as it is, and the call
		// always returns true.
		db.delete("records", null, null);
		db.delete("sessions", null, null);
		return true;
	}

	/**
	 * Two column names differ from their fields (sender_id from send_id, audio_status from
	 * audio_stutas); query reads them back under the same mapping.
	 */
	private static ContentValues values(String cid, ChatRecord r) {
		ContentValues v = new ContentValues();
		v.put("cid", cid);
		v.put("uuid", r.uuid);
		v.put("timestamp", r.timestamp);
		v.put("local_timestamp", r.local_timestamp);
		v.put("local_status", r.local_status);
		v.put("source", r.source);
		v.put("msg_type", r.msg_type);
		v.put("text", r.text);
		v.put("blob_name", r.blob_name);
		v.put("blob_id", r.blob_id);
		v.put("blob_url", r.blob_url);
		v.put("blob_thumbnail_url", r.blob_thumbnail_url);
		v.put("blob_size", r.blob_size);
		v.put("audio_length", r.audio_length);
		v.put("extra_info", r.extra_info);
		v.put("local_info", r.local_info);
		v.put("sender_id", r.send_id);
		v.put("sender_name", r.sender_name);
		v.put("sender_user_type", r.sender_user_type);
		v.put("photo", r.photo);
		v.put("channel_role", r.channel_role);
		v.put("audio_status", r.audio_stutas);
		return v;
	}

	/**
	 * A null limit reads every matching row; the cursor is closed in finally even if reading a
	 * column throws.
	 */
	private ArrayList<ChatRecord> query(String where, String[] args, String order, String limit) {
		ArrayList<ChatRecord> list = new ArrayList<ChatRecord>();
		Cursor c = ChatDbHelper.db().query("records", null, where, args, null, null, order, limit);
		try {
			while (c.moveToNext()) {
				ChatRecord r = new ChatRecord();
				r.uuid = c.getString(c.getColumnIndexOrThrow("uuid"));
				r.timestamp = c.getLong(c.getColumnIndexOrThrow("timestamp"));
				r.local_timestamp = c.getLong(c.getColumnIndexOrThrow("local_timestamp"));
				r.local_status = c.getInt(c.getColumnIndexOrThrow("local_status"));
				r.source = c.getInt(c.getColumnIndexOrThrow("source"));
				r.msg_type = c.getInt(c.getColumnIndexOrThrow("msg_type"));
				r.text = c.getString(c.getColumnIndexOrThrow("text"));
				r.blob_name = c.getString(c.getColumnIndexOrThrow("blob_name"));
				r.blob_id = c.getString(c.getColumnIndexOrThrow("blob_id"));
				r.blob_url = c.getString(c.getColumnIndexOrThrow("blob_url"));
				r.blob_thumbnail_url = c.getString(c.getColumnIndexOrThrow("blob_thumbnail_url"));
				r.blob_size = c.getInt(c.getColumnIndexOrThrow("blob_size"));
				r.audio_length = c.getInt(c.getColumnIndexOrThrow("audio_length"));
				r.extra_info = c.getString(c.getColumnIndexOrThrow("extra_info"));
				r.local_info = c.getString(c.getColumnIndexOrThrow("local_info"));
				r.send_id = c.getInt(c.getColumnIndexOrThrow("sender_id"));
				// The uid is not a column of its own; it is copied from the sender id.
				r.uid = r.send_id;
				r.sender_name = c.getString(c.getColumnIndexOrThrow("sender_name"));
				r.sender_user_type = c.getInt(c.getColumnIndexOrThrow("sender_user_type"));
				r.photo = c.getString(c.getColumnIndexOrThrow("photo"));
				r.channel_role = c.getInt(c.getColumnIndexOrThrow("channel_role"));
				r.audio_stutas = c.getInt(c.getColumnIndexOrThrow("audio_status"));
				// Whether a record is the user's own is worked out on each read against the
				// signed-in account, not stored.
				r.from = r.send_id == TupoApp.account.user_id ? ChatRecord.FROM_ME : ChatRecord.FROM_OTHERS;
				// The item type is derived from the message type and this direction, so it depends
				// on the account signed in at read time.
				r.item_type = ChatRecord.getItemType(r.msg_type, r.from);
				list.add(r);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
