package com.ixraren.xuetuan.api;

/**
 * Keys of values kept in SharedPrefs for the server's data.
 */
public class ApiKeys {

    /** The key of a conversation's last pulled chat timestamp. */
    public static String chatTimestampKey(String cid) {
        return "chat_timestamp_" + cid;
    }
}
