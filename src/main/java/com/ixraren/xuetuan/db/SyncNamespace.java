package com.ixraren.xuetuan.db;

import com.ixraren.xuetuan.activity.TupoApp;

/**
 * The SharedPrefs key under which the message poll keeps the signed-in user's last sync time.
 */
public class SyncNamespace {

	public static String get() {
		return "channel_sync_ts_" + TupoApp.account.user_id;
	}
}
