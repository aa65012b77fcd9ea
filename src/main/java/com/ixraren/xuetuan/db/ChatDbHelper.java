/*
 * Opens one SQLite file per signed-in user, named from the user id (user 42 gets chat_42.db), and
 * creates its sessions, contacts and records tables on first open. ChatDatabase, ChatDatabase2 and
 * ContactDao reach it through db(), which compares the helper's user with the account's on each
 * call and swaps helpers when they differ.
 */
package com.ixraren.xuetuan.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraren.xuetuan.activity.TupoApp;

/**
 * The signed-in user's chat database: sessions, contacts and chat records (one file per user).
 */
class ChatDbHelper extends SQLiteOpenHelper {

	private static ChatDbHelper instance;
	/**
	 * The user whose file this helper opened; db() checks it against the account on every call.
	 */
	private final int userId;

	private ChatDbHelper(int userId) {
		super(TupoApp.appContext, "chat_" + userId + ".db", null, 1);
		this.userId = userId;
	}

	/** The database of the user signed in now; a new user gets a new helper. */
	static synchronized SQLiteDatabase db() {
		if (instance == null || instance.userId != TupoApp.account.user_id) {
			// The old helper is closed before a new one is made, so the previous user's file is
			// not left open.
			reset();
			instance = new ChatDbHelper(TupoApp.account.user_id);
		}
		// On the first open of a user's file this creates it and runs onCreate.
		return instance.getWritableDatabase();
	}

	static synchronized void reset() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The cid primary key lets replace() overwrite a conversation's session row instead of
		// adding a second one.
		db.execSQL("CREATE TABLE sessions (cid TEXT PRIMARY KEY, session_id INTEGER, category INTEGER,"
				+ " msg_type INTEGER, msg_id INTEGER, title TEXT, text TEXT, receiver TEXT, contact_id TEXT,"
				+ " contact_type INTEGER, read_state INTEGER, send_status INTEGER, count INTEGER,"
				+ " flag INTEGER, chat_type INTEGER)");
		db.execSQL("CREATE TABLE contacts (cid TEXT PRIMARY KEY, name TEXT, pid INTEGER, chat_type INTEGER,"
				+ " photo TEXT, sort_name TEXT, user_type INTEGER, channel_type INTEGER, extra_info TEXT,"
				+ " enabled INTEGER DEFAULT 1)");
		// Records has no unique key: one row per cid and uuid is kept by ChatDatabase deleting
		// before it inserts.
		db.execSQL("CREATE TABLE records (cid TEXT, uuid TEXT, timestamp INTEGER, local_timestamp INTEGER,"
				+ " local_status INTEGER, source INTEGER, msg_type INTEGER, text TEXT, blob_name TEXT,"
				+ " blob_id TEXT, blob_url TEXT, blob_thumbnail_url TEXT, blob_size INTEGER,"
				+ " audio_length INTEGER, extra_info TEXT, local_info TEXT, sender_id INTEGER,"
				+ " sender_name TEXT, sender_user_type INTEGER, photo TEXT, channel_role INTEGER,"
				+ " audio_status INTEGER)");
		// Serves the lookups by cid that are ordered by timestamp.
		db.execSQL("CREATE INDEX records_cid ON records (cid, timestamp)");
	}

	/**
	 * The schema is at version 1 and an upgrade changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
