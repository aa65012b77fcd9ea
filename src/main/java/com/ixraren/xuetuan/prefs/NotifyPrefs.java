package com.ixraren.xuetuan.prefs;

import com.base.storage.prefs.BasePrefs;
import com.ixraren.xuetuan.activity.TupoApp;

/**
 * 与通知栏提醒、消息事件提醒（震动、声音）有关的配置信息.
 * 
 */
public class NotifyPrefs extends BasePrefs {

    /** 新消息提醒音开关标志键. **/
    public static final String SOUND_FLAG_KEY = "sound_flag";

    /** 新消息提醒震动开关标志键. **/
    public static final String VIBRATE_FLAG_KEY = "vibrate_flag";

    /** 是否显示消息内容. **/
    public static final String SHOW_MSG_FLAG_KEY = "show_msg_flag";


    /** 私有对象. **/
    private static volatile NotifyPrefs instance;


    /**
     * 构造函数.
     * 
     * @param name
     *            name
     */
    protected NotifyPrefs(String name) {
        super(name);
    }


    /**
     * 获取SharedPrefs.
     * 
     * @return 共享保存
     */
    public static NotifyPrefs getInstance() {
        if (instance == null) {
            synchronized (NotifyPrefs.class) {
                if (instance == null) {
                    instance = new NotifyPrefs("notify");
                }
            }
        }
        return instance;
    }


    /**
     * Boolean keys get the user id appended, so "sound_flag" for user 42 is stored as
     * "sound_flag42". TupoApp.account must be set before any read or write. Other value types are not
     * suffixed in this class.
     */
    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        return super.getBoolean(key + TupoApp.account.user_id, defValue);
    }

    @Override
    public synchronized void putBoolean(String key, boolean value) {
        super.putBoolean(key + TupoApp.account.user_id, value);
    }
}
