package com.ixraren.xuetuan.prefs;

import com.base.storage.prefs.BasePrefs;
import com.ixraren.xuetuan.activity.TupoApp;

/**
 * 与用户账号有关的键值对存贮（文件）.
 * 
 */
public abstract class UserScopedPrefs extends BasePrefs {
    /**
     * 构造函数.
     * 
     * @param name
     *            名称
     */
    protected UserScopedPrefs(String name) {
        super(name);
    }

    /**
     * Every typed get and put appends the current user id, so key "last_stick_time" for user 7
     * becomes "last_stick_time7". Switching users therefore reads a separate set of values, and
     * TupoApp.account must not be null.
     */
    @Override
    public int getInt(String key, int defValue) {
        return super.getInt(key + TupoApp.account.user_id, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        super.putInt(key + TupoApp.account.user_id, value);
    }

    @Override
    public String getString(String key, String defValue) {
        return super.getString(key + TupoApp.account.user_id, defValue);
    }

    @Override
    public void putString(String key, String value) {
        super.putString(key + TupoApp.account.user_id, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return super.getBoolean(key + TupoApp.account.user_id, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        super.putBoolean(key + TupoApp.account.user_id, value);
    }

    @Override
    public long getLong(String key, long defValue) {
        return super.getLong(key + TupoApp.account.user_id, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        super.putLong(key + TupoApp.account.user_id, value);
    }
}
