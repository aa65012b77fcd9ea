package com.ixraren.xuetuan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraren.xuetuan.bean.ChatMessage;

import java.util.HashMap;
import java.util.List;

/**
 * The session list (table sessions): one row per conversation id with its last message and
 * unread count, as the message poll reports them.
 */
public class ChatDatabase2 {

	private static ChatDatabase2 instance;

	public static synchronized ChatDatabase2 getInstance() {
		if (instance == null) {
			instance = new ChatDatabase2();
		}
		return instance;
	}

	/**
	 * Stores the polled sessions. notifyList gets the index of each session with a newer message
	 * that is unread. A full sync (partial false) drops the sessions it no longer names, and
	 * disabled channels are dropped too. Returns 0 when something changed that is to be notified,
	 * 1 when something else changed, 2 when nothing changed.
	 */
	public synchronized int saveMessages(List<ChatMessage> chats, List<Integer> notifyList,
			boolean partial, List<String> disabledCids) {
		HashMap<String, ChatMessage> old = getSessions();
		SQLiteDatabase db = ChatDbHelper.db();
		boolean changed = false;
		db.beginTransaction();
		try {
			for (int i = 0; i < chats.size(); i++) {
				ChatMessage m = chats.get(i);
				ChatMessage o = old.remove(m.sender);
				if (o != null && o.msgId == m.msgId && o.readState == m.readState) {
					continue;
				}
				changed = true;
				if (m.readState > 0 && (o == null || m.msgId > o.msgId)) {
					notifyList.add(i);
				}
				db.replace("sessions", null, values(m));
			}
			for (String cid : disabledCids) {
				changed |= db.delete("sessions", "cid = ?", new String[] {cid}) > 0;
			}
			if (!partial) {
				for (String cid : old.keySet()) {
					changed |= db.delete("sessions", "cid = ?", new String[] {cid}) > 0;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return !changed ? 2 : notifyList.isEmpty() ? 1 : 0;
	}

	/** All sessions by conversation id. */
	public synchronized HashMap<String, ChatMessage> getSessions() {
		HashMap<String, ChatMessage> map = new HashMap<String, ChatMessage>();
		Cursor c = ChatDbHelper.db().query("sessions", null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				ChatMessage m = new ChatMessage(c.getInt(c.getColumnIndexOrThrow("session_id")),
						c.getInt(c.getColumnIndexOrThrow("category")));
				m.sender = c.getString(c.getColumnIndexOrThrow("cid"));
				m.msgType = c.getInt(c.getColumnIndexOrThrow("msg_type"));
				m.msgId = c.getLong(c.getColumnIndexOrThrow("msg_id"));
				m.timestamp = m.msgId;
				m.title = c.getString(c.getColumnIndexOrThrow("title"));
				m.text = c.getString(c.getColumnIndexOrThrow("text"));
				m.receiver = c.getString(c.getColumnIndexOrThrow("receiver"));
				m.contactId = c.getString(c.getColumnIndexOrThrow("contact_id"));
				m.contactType = c.getInt(c.getColumnIndexOrThrow("contact_type"));
				m.readState = c.getInt(c.getColumnIndexOrThrow("read_state"));
				m.sendStatus = c.getInt(c.getColumnIndexOrThrow("send_status"));
				m.count = c.getInt(c.getColumnIndexOrThrow("count"));
				m.flag = c.getInt(c.getColumnIndexOrThrow("flag"));
				m.chatType = c.getInt(c.getColumnIndexOrThrow("chat_type"));
				try {
					m.contactInfo = ChatMessage.getContactExtra(m);
				} catch (Exception e) {
					m.contactInfo = null;
				}
				map.put(m.sender, m);
			}
		} finally {
			c.close();
		}
		return map;
	}

	public synchronized void saveSession(ChatMessage m) {
		ChatDbHelper.db().replace("sessions", null, values(m));
	}

	public synchronized void updateUnreadCount(String cid, int count) {
		ContentValues v = new ContentValues();
		v.put("read_state", count);
		ChatDbHelper.db().update("sessions", v, "cid = ?", new String[] {cid});
	}

	public synchronized void deleteSession(String cid) {
		ChatDbHelper.db().delete("sessions", "cid = ?", new String[] {cid});
	}

	public synchronized void clearAllMessages() {
		ChatDbHelper.db().delete("sessions", null, null);
	}

	/** Closes the database, so the next call opens the one of the user signed in then. */
	public void reset() {
		ChatDbHelper.reset();
	}

	private static ContentValues values(ChatMessage m) {
		ContentValues v = new ContentValues();
		v.put("cid", m.sender);
		v.put("session_id", m.sessionId);
		v.put("category", m.category);
		v.put("msg_type", m.msgType);
		v.put("msg_id", m.msgId);
		v.put("title", m.title);
		v.put("text", m.text);
		v.put("receiver", m.receiver);
		v.put("contact_id", m.contactId);
		v.put("contact_type", m.contactType);
		v.put("read_state", m.readState);
		v.put("send_status", m.sendStatus);
		v.put("count", m.count);
		v.put("flag", m.flag);
		v.put("chat_type", m.chatType);
		return v;
	}
}
