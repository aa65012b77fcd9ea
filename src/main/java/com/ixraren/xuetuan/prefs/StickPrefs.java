/*
 * A singleton per-user preferences file named "ChatStick"; LAST_STICK_TIME_KEY, like every typed
 * key, is stored with TupoApp.account.user_id appended by UserScopedPrefs.
 */
package com.ixraren.xuetuan.prefs;

import com.base.storage.prefs.SharedPrefs;

/**
 * 与消息置顶有关的键值对存贮（文件）.
 * 
 */
public class StickPrefs extends UserScopedPrefs {

    /** 最后设置顶置消息的时间. **/
    public static final String LAST_STICK_TIME_KEY = "last_stick_time";

    /** 私有对象. **/
    private static StickPrefs instance;


    /**
     * 构造函数.
     * 
     * @param name
     *            name
     */
    protected StickPrefs(String name) {
        super(name);
    }


    /**
     * 获取SharedPrefs.
     * 
     * @return 共享保存
     */
    public static StickPrefs getInstance() {
        if (instance == null) {
            // Creation locks on SharedPrefs.class, so it is serialized with any other code
            // synchronizing on that class.
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new StickPrefs("ChatStick");
                }
            }
        }
        return instance;
    }
}
