/*
 * Holds a per-user preferences file named "input_text" as a lazily created singleton. Keys pass
 * through UserScopedPrefs, which appends TupoApp.account.user_id, so each account sees its own
 * entries and reads need a logged-in account.
 */
package com.ixraren.xuetuan.prefs;

/**
 * 输入框内容缓存.
 * 
 */
public class InputTextPrefs extends UserScopedPrefs {

    /** 单例. **/
    private static InputTextPrefs instance;

    /**
     * 构造函数.
     * 
     * @param name
     *            名称
     */
    protected InputTextPrefs(String name) {
        super(name);
    }


    /**
     * 获取SharedPrefs.
     * 
     * @return SharedPrefs
     */
    public static InputTextPrefs getInstance() {
        if (instance == null) {
            synchronized (InputTextPrefs.class) {
                if (instance == null) {
                    instance = new InputTextPrefs("input_text");
                }
            }
        }
        return instance;
    }
}
