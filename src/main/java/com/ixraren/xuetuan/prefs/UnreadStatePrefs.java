/*
 * A singleton per-user preferences file named "xuetuan_unread_state", whose keys get the current
 * user id appended through UserScopedPrefs. The volatile field lets the unlocked first check in
 * getInstance see only a fully built instance.
 */
package com.ixraren.xuetuan.prefs;

/**
 * 未读状态的存储.
 * 
 */
public class UnreadStatePrefs extends UserScopedPrefs {

    /** 单例. **/
    private static volatile UnreadStatePrefs instance;

    /**
     * 构造函数.
     * 
     * @param name
     *            名称
     */
    protected UnreadStatePrefs(String name) {
        super(name);
    }


    /**
     * 获取SharedPrefs.
     * 
     * @return SharedPrefs
     */
    public static UnreadStatePrefs getInstance() {
        if (instance == null) {
            synchronized (UnreadStatePrefs.class) {
                if (instance == null) {
                    instance = new UnreadStatePrefs("xuetuan_unread_state");
                }
            }
        }
        return instance;
    }
}
