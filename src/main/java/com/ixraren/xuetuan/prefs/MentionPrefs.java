/*
 * A singleton preferences file named "xuetuan_mention" built on UserScopedPrefs, so every typed
 * key gets the current user id appended and TupoApp.account must be set before use; values saved
 * under one account stay hidden under another.
 */
package com.ixraren.xuetuan.prefs;

/**
 * @ 消息相关的存储（SharedPreferences）.
 * 
 */
public class MentionPrefs extends UserScopedPrefs {

    /** 单例. **/
    private static MentionPrefs instance;

    /**
     * 构造函数.
     * 
     * @param name
     *            名称
     */
    protected MentionPrefs(String name) {
        super(name);
    }


    /**
     * 获取SharedPrefs.
     * 
     * @return SharedPrefs
     */
    public static MentionPrefs getInstance() {
        if (instance == null) {
            synchronized (MentionPrefs.class) {
                if (instance == null) {
                    instance = new MentionPrefs("xuetuan_mention");
                }
            }
        }
        return instance;
    }
}
