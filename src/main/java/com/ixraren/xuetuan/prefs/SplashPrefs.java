/*
 * A singleton preferences file named "splash" built directly on BasePrefs, so unlike the
 * UserScopedPrefs subclasses its keys carry no user id and all accounts on the device share them.
 */
package com.ixraren.xuetuan.prefs;

import com.base.storage.prefs.BasePrefs;

/**
 * Splash界面显示相关的存储.
 * 
 */
public class SplashPrefs extends BasePrefs {

    /** 单例. **/
    private static SplashPrefs instance;

    /** 构造操作. **/
    protected SplashPrefs(String name) {
        super(name);
    }

    /** 单例获取方法. **/
    public static SplashPrefs getInstance() {
        if (instance == null) {
            synchronized (SplashPrefs.class) {
                if (instance == null) {
                    instance = new SplashPrefs("splash");
                }
            }
        }
        return instance;
    }

}
