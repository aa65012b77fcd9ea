package com.ixraren.xuetuan.api;

import com.ixraren.xuetuan.activity.TupoApp;

/**
 * Keys of values kept in SharedPrefs for the server's data.
 */
public class ApiKeys {

    /** The key of a conversation's last pulled chat timestamp, the signed-in user's own. */
    public static String chatTimestampKey(String cid) {
        return "chat_timestamp_" + cid + "_" + TupoApp.account.user_id;
    }
}
