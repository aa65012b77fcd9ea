package com.ixraren.xuetuan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.contact.Contact;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's contacts (table contacts): persons and joined groups, keyed by cid
 * (a group's cid is its channel id).
 */
public class ContactDao {

	private static ContactDao instance;

	public static synchronized ContactDao getInstance() {
		if (instance == null) {
			instance = new ContactDao();
		}
		return instance;
	}

	/**
	 * Stores the polled contacts; a full sync (partial false) drops the ones it no longer names.
	 * Returns 0 when contacts came or went, 1 when stored ones changed, 2 when nothing changed.
	 */
	public synchronized int saveContacts(Map<String, Contact> contacts, boolean partial) {
		HashMap<String, Contact> old = getContacts();
		SQLiteDatabase db = ChatDbHelper.db();
		int code = 2;
		db.beginTransaction();
		try {
			for (Contact c : contacts.values()) {
				Contact o = old.remove(c.cid);
				if (o == null) {
					code = 0;
				} else if (!c.extra_info.equals(o.extra_info) || !String.valueOf(c.name).equals(o.name)
						|| !values(c).equals(values(o))) {
					code = Math.min(code, 1);
				} else {
					continue;
				}
				db.replace("contacts", null, values(c));
			}
			if (!partial) {
				for (String cid : old.keySet()) {
					db.delete("contacts", "cid = ?", new String[] {cid});
					code = 0;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return code;
	}

	/** A group that is closed or that the user left: its contact goes. */
	public void disableChannel(String cid) {
		deleteContact(cid);
	}

	public void deleteContact(String cid) {
		ChatDbHelper.db().delete("contacts", "cid = ?", new String[] {cid});
	}

	public Contact getContact(String cid) {
		HashMap<String, Contact> r = query("cid = ?", new String[] {cid});
		return r.get(cid);
	}

	/** The weike tutor that the poll named (SharedPrefs "weike_tutor_cid"), or null. */
	public Contact getConsultContact() {
		return getContact(SharedPrefs.getInstance().getString("weike_tutor_cid", ""));
	}

	public HashMap<String, Contact> getContacts() {
		return query(null, null);
	}

	private static ContentValues values(Contact c) {
		ContentValues v = new ContentValues();
		v.put("cid", c.cid);
		v.put("name", c.name);
		v.put("pid", c.pid);
		v.put("chat_type", c.chatType);
		v.put("photo", c.photo);
		v.put("sort_name", c.sortName);
		v.put("user_type", c.userType);
		v.put("channel_type", c.channel_type);
		v.put("extra_info", c.extra_info);
		return v;
	}

	private synchronized HashMap<String, Contact> query(String where, String[] args) {
		HashMap<String, Contact> map = new HashMap<String, Contact>();
		Cursor cur = ChatDbHelper.db().query("contacts", null, where, args, null, null, null);
		try {
			while (cur.moveToNext()) {
				Contact c = new Contact(cur.getString(cur.getColumnIndexOrThrow("name")),
						cur.getString(cur.getColumnIndexOrThrow("cid")),
						cur.getInt(cur.getColumnIndexOrThrow("pid")));
				c.chatType = cur.getInt(cur.getColumnIndexOrThrow("chat_type"));
				c.photo = cur.getString(cur.getColumnIndexOrThrow("photo"));
				c.sortName = cur.getString(cur.getColumnIndexOrThrow("sort_name"));
				c.userType = cur.getInt(cur.getColumnIndexOrThrow("user_type"));
				c.channel_type = cur.getInt(cur.getColumnIndexOrThrow("channel_type"));
				c.extra_info = cur.getString(cur.getColumnIndexOrThrow("extra_info"));
				try {
					c.extra_object = Contact.getExtraObject(c.chatType, c.extra_info);
				} catch (Exception e) {
					c.extra_object = null;
				}
				map.put(c.cid, c);
			}
		} finally {
			cur.close();
		}
		return map;
	}
}
