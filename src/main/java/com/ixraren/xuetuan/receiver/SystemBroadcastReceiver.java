/*
 * Routes three kinds of broadcasts. A connectivity change is re-sent inside the app as
 * "net.state.changed". A notification-click action unwraps the activity intent carried in
 * "real_intent", applies the unread clearing and logging its extras ask for, and opens it either
 * directly or through TupoMainActivity. Boot, user-present and the app's own boot action restart
 * message polling. The static polling helpers choose a service class by TupoApp.role and hand it
 * to PollingUtils, and MessagePollingService calls them again when the server changes the poll
 * intervals.
 */
package com.ixraren.xuetuan.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.base.util.PollingUtils;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.AnalyticsEvents;

public class SystemBroadcastReceiver extends BroadcastReceiver {

    /**
     * 学生的角色轮询服务
     */
    private static final String STUDENT_POLLING_SERVICE_CLASS_NAME = "com.ixraren.xuetuan.service.MessagePollingService";

    /**
     * 微课的轮询服务
     */
    private static final String WEIKE_POLLING_SERVICE_CLASS_NAME = "com.ixraren.xuetuan.service.MessagePollingService";
    /**
     * 老师的轮询服务
     */
    private static final String TEACHER_POLLING_SERVICE_CLASS_NAME = "com.ixraren.xuetuan.service.MessagePollingService";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            TupoApp.broadcastManager.sendBroadcast(new Intent("net.state.changed"));
        } else if ("com.ixraren.xuetuan.receiver.NotifyReceiver".equals(action)) {
            Intent i = intent.getParcelableExtra("real_intent");
            // Only an intent that resolves to an activity in this app's own package is opened; one
            // that resolves nowhere or to another package is dropped with no other effect.
            if (i != null && isOwnActivity(context, i)) {
                // Clearing both URI-grant flags keeps the forwarded intent from passing read or
                // write access on content URIs to whatever it starts.
                i.setFlags(i.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                // Stays 0 when the wrapped intent has no extras, which later selects tab 1.
                int notifyType = 0;
                Bundle data = i.getExtras();
                if (data != null) {
                    // Extras are unparcelled with the app's class loader so that app-defined
                    // Parcelable values in the bundle can be read.
                    data.setClassLoader(TupoApp.appContext.getClassLoader());

                    notifyType = data.getInt("notify_type");
                    boolean clearNotify = data.getBoolean("clear_notify", false);
                    if (clearNotify) {
                        AnalyticsEvents.logEvent(context, "donghao_chat_system_click_notifycation");
                        String channelId = data.getString("clear_cid");
                        // The channel's unread count is cleared both on the server and in the
                        // local database; a missing clear_cid passes null to both.
                        clearUnread(channelId);
                        ChatDatabase2.getInstance().updateUnreadCount(channelId, 0);
                    }

                    int source = data.getInt("source");
                    int chatType = data.getInt("chat_type");
                    /**
                     * 记录从通知进入
                     */
                    if (22 == source && 22 == chatType) {
                        // A notification whose source and chat_type are both 22 is logged as a
                        // channel choice with from=notify.
                        RequestBuilder.create(0, ApiConfig.logChannelChoiceUrl, 2, null).setPriority(0)
                                .send("from", "notify");
                    }
                }

                // When the main activity is already running, the wrapped intent is started as it
                // is; otherwise TupoMainActivity starts first and carries it in the "intent" extra
                // along with a tab index.
                if (TupoApp.mainActivityRunning) {
                    context.startActivity(i);
                } else {
                    int tabIndex;
                    // notify_type 1 opens tab 2; every other value, including the default 0, opens
                    // tab 1.
                    switch (notifyType) {
                        case 1:
                            tabIndex = 2;
                            break;
                        default:
                            tabIndex = 1;
                            break;
                    }

                    Intent intent2 = new Intent(context, TupoMainActivity.class);
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("intent", i);
                    intent2.putExtra("index", tabIndex);
                    context.startActivity(intent2);
                }
            }
        } else if ("com.ixraren.xuetuan.receiver.BootReceiver".equals(action) || Intent.ACTION_USER_PRESENT.equals(action)
                || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Uses the foreground interval, so polling after boot or unlock starts at the faster
            // rate; for role 3 nothing is started.
            restartPolling();
        }
    }

    private static boolean isOwnActivity(Context context, Intent i) {
        // resolveActivity returns null when no activity handles the intent.
        ComponentName cn = i.resolveActivity(context.getPackageManager());
        return cn != null && context.getPackageName().equals(cn.getPackageName());
    }

    public static void restartPolling() {
        startPolling(TupoApp.foregroundPollInterval);
    }

    /**
     * Role 3 gets no polling service; every other role resolves its class and action name and
     * passes them to PollingUtils with the given interval.
     */
    public static void startPolling(int interval) {
        // 启动APP轮询服务
        if (TupoApp.role != 3) {
            Class<?> serviceClass = getPollingServiceClass();
            String startupBroadcastAction = getPollingServiceName();
            PollingUtils.startPollingService(TupoApp.appContext, interval, serviceClass,
                    startupBroadcastAction);
        }
    }

    /**
     * Unlike startPolling, this skips the role check and always uses the current foreground
     * interval.
     */
    public static void startPollingService() {
        Class<?> serviceClass = getPollingServiceClass();
        String startupBroadcastAction = getPollingServiceName();
        PollingUtils.startPollingService(TupoApp.appContext, TupoApp.foregroundPollInterval, serviceClass,
                startupBroadcastAction);
    }

    /**
     * The class name is also used as the startup broadcast action; roles outside 0 to 2 keep the
     * student name.
     */
    private static String getPollingServiceName() {
        String serviceName = STUDENT_POLLING_SERVICE_CLASS_NAME;
        switch (TupoApp.role) {
            case 0:
                serviceName = STUDENT_POLLING_SERVICE_CLASS_NAME;
                break;
            case 2:
                serviceName = WEIKE_POLLING_SERVICE_CLASS_NAME;
                break;
            case 1:
                serviceName = TEACHER_POLLING_SERVICE_CLASS_NAME;
                break;
            default:
                break;
        }
        return serviceName;
    }

    /**
     * Returns null for roles outside 0, 1 and 2, and also when Class.forName throws, after
     * printing the stack trace.
     */
    private static Class<?> getPollingServiceClass() {
        Class<?> serviceClass = null;
        try {
            switch (TupoApp.role) {
                case 0:
                    serviceClass = Class.forName(STUDENT_POLLING_SERVICE_CLASS_NAME);
                    break;
                case 2:
                    serviceClass = Class.forName(WEIKE_POLLING_SERVICE_CLASS_NAME);
                    break;
                case 1:
                    serviceClass = Class.forName(TEACHER_POLLING_SERVICE_CLASS_NAME);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceClass;
    }

    /**
     * Fire-and-forget request asking the server to reset the unread messages of channel cid.
     */
    private void clearUnread(String cid) {
        // 向服务器发送清空消息请求
        RequestBuilder.create(0, ApiConfig.channelUrl, 2,
                null)
                .setPriority(0)
                .send("action",
                        "clear_unread",
                        "cid",
                        cid);
    }
}
