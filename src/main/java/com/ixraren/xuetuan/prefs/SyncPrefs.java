package com.ixraren.xuetuan.prefs;

/**
 * The signed-in user's sync state of the message poll: the last forum and session versions
 * (lfv, lsv) and the forum's unread count (wenba_msg_num).
 */
public class SyncPrefs extends UserScopedPrefs {

    private static SyncPrefs instance;

    protected SyncPrefs(String name) {
        super(name);
    }

    public static synchronized SyncPrefs getInstance() {
        if (instance == null) {
            instance = new SyncPrefs("sync");
        }
        return instance;
    }
}
