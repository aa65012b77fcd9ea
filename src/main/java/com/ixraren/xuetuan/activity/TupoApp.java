package com.ixraren.xuetuan.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.base.app.AppContextHolder;
import com.base.http.HttpManager;
import com.base.storage.prefs.SharedPrefs;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.LoginManager;
import com.ixraren.xuetuan.parser.ApiModels;
import com.ixraren.xuetuan.receiver.SystemBroadcastReceiver;

/**
 * The student app's Application: holds what every screen shares and prepares the request
 * pipeline at start.
 */
public class TupoApp extends Application {

    /** The application context. */
    public static Context appContext;
    /** The one login object. */
    public static LoginManager account;
    public static LocalBroadcastManager broadcastManager;
    public static boolean debug = true;

    /** 1 = student app, 2 = weike variant (course tab, weike purchase). */
    public static int appType = 1;
    public static int appMode = 1;
    /** 2 goes from the launcher straight to the main screen. */
    public static int startMode = 1;
    /** 2 buys the weike course through prebuy/buy instead of a group's prepay/pay. */
    public static int apiVersion = 1;
    /** 1 = student, 2 = tutor: the type of the signed-in account. */
    public static int userType = LoginManager.TYPE_STUDENT;
    /** 0 student, 1 teacher, 2 weike: which polling service runs; 3 runs none. */
    public static int role;
    /** 0 mobile and password, 1 QQ, 2 WeChat. */
    public static int loginType;
    public static String defaultUserId = "0";
    public static String currentUserId = defaultUserId;
    public static boolean mainActivityRunning;
    public static String versionName = "1.0";
    /** The newest version as the server announced it. */
    public static ApiModels.VersionInfo versionInfo;
    public static int foregroundPollInterval = 5;
    public static int backgroundPollInterval = 60;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppContextHolder.context = appContext;
        broadcastManager = LocalBroadcastManager.getInstance(appContext);
        HttpManager.getInstance().configure(System.getProperty("http.agent", "xuetuan-android"), 30 * 1000);
        String serverUrl = SharedPrefs.getInstance().getString("serverip", "");
        if (!TextUtils.isEmpty(serverUrl)) {
            ApiConfig.setBaseUrl(serverUrl);
        }
        // The first-run choice (SubjectSelectActivity's "subjects") is saved: the launcher goes on.
        if (SharedPrefs.getInstance().getString("subjects", null) != null) {
            startMode = 2;
        }
        account = new LoginManager();
        Fresco.initialize(appContext);
        // Current Android delivers these two only to receivers registered in code.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(new SystemBroadcastReceiver(), filter);
        SystemBroadcastReceiver.restartPolling();
    }
}
