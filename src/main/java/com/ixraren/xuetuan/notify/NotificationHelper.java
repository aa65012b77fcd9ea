/*
 * Builds and posts status-bar notifications for single chat messages, mentions, a summary of group
 * messages and notices, all through one lazily created singleton. Each show method makes an intent
 * through IntentFactory, wraps it in a broadcast aimed at SystemBroadcastReceiver, and builds the
 * notification on CHANNEL_ID. It then applies sound and vibration, which need both a stored user
 * switch and the call's argument to be true. The switches are read from NotifyPrefs once, in the
 * constructor, and afterwards change only through setSoundEnabled and setVibrateEnabled.
 */
package com.ixraren.xuetuan.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.base.http.HttpManager;
import com.ixraren.wenba.model.ShareInfo;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.prefs.NotifyPrefs;
import com.ixraren.xuetuan.receiver.SystemBroadcastReceiver;
import com.ixraren.xuetuan.util.HtmlUtils;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.ResourceUtil;

import org.json.JSONException;

/**
 * 消息通知管理类.
 *
 */
public class NotificationHelper {

    /** 群组消息通知ID. **/
    public static final int NOTIFICATION_ID_GROUP = 100;

    /** 公告消息通知ID. **/
    public static final int NOTIFICATION_ID_NOTICE = 101;

    /** 通知类型：普通消息. **/
    public static final int NOTIFY_TYPE_MESSAGE = 0;

    /** 通知类型：公告. **/
    public static final int NOTIFY_TYPE_NOTICE = 1;


    /** The notification channel that every notification goes to (SDK 26 and later). **/
    public static final String CHANNEL_ID = "messages";

    /** 单例. **/
    private static volatile NotificationHelper instance;

    /** 系统Notification组件. **/
    private NotificationManager notificationManager;

    /** 播放铃声组件. **/
    private Ringtone ringtone;

    /** 是否播放声音. **/
    private boolean soundEnabled;

    /** 是否震动. **/
    private boolean vibrateEnabled;


    /**
     * 单例，私有构造方法.
     */
    private NotificationHelper() {
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        this.notificationManager = (NotificationManager) TupoApp.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Kept for the life of the singleton and reused by every playRingtone call.
        this.ringtone = RingtoneManager.getRingtone(TupoApp.appContext, defaultUri);
        // NotificationChannel exists only from SDK 26, hence the check; the channel is created
        // once, when the singleton is built.
        if (Build.VERSION.SDK_INT >= 26) {
            // A silent channel: on SDK 26 and later the channel's sound would ring whatever the
            // user's switch says, so with the switch on the ringtone is played here instead.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    ResourceUtil.getString(R.string.notify_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        // NotifyPrefs appends TupoApp.account.user_id to each boolean key, so the first
        // getInstance call needs a logged-in account, and each user has separate switches.
        NotifyPrefs prefs = NotifyPrefs.getInstance();
        // Both switches default to false, so a user who never set them gets notifications with no
        // sound and no vibration.
        this.soundEnabled = prefs.getBoolean(NotifyPrefs.SOUND_FLAG_KEY, false);
        this.vibrateEnabled = prefs.getBoolean(NotifyPrefs.VIBRATE_FLAG_KEY, false);
    }

    /**
     * 获取唯一实例.
     * 
     * @return NotificationHelper.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            // instance is volatile, so a thread passing the unlocked check sees only a fully
            // constructed object.
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 播放新消息提醒铃声.
     */
    public void playRingtone() {
        // ringtone must not be null here, because synchronizing on null throws
        // NullPointerException; callers in this class check first. Stopping a tone that is still
        // playing makes quick successive calls restart it from the start.
        synchronized (ringtone) {
            if (ringtone.isPlaying()) {
                ringtone.stop();
            }
            ringtone.play();
        }
    }

    /**
     * 设置是否播放声音.
     * 
     * @param enabled
     *            开关
     */
    public void setSoundEnabled(boolean enabled) {
        // Changes only this in-memory switch; nothing is written to NotifyPrefs here.
        this.soundEnabled = enabled;
    }

    /**
     * 设置是否震动.
     * 
     * @param enabled
     *            开关
     */
    public void setVibrateEnabled(boolean enabled) {
        // Like setSoundEnabled, this changes the field only.
        this.vibrateEnabled = enabled;
    }

    /**
     * 显示一条聊天消息通知.
     * 
     * @param chatMessage
     *            聊天消息
     * @throws JSONException
     *             生成跳转Intent失败时
     */
    public void notifyMessage(ChatMessage chatMessage) throws JSONException {
        // This path asks for sound and vibration as far as the user's switches allow.
        showMessageNotification(chatMessage, true, true);
    }

    /**
     * 显示一条聊天消息通知.
     * 
     * @param chatMessage
     *            聊天消息
     * @param playSound
     *            是否播放声音
     * @param vibrate
     *            是否震动
     * @throws JSONException
     *             生成跳转Intent失败时
     */
    public void showMessageNotification(ChatMessage chatMessage, boolean playSound,
            boolean vibrate) throws JSONException {
        Context context = TupoApp.appContext;
        PendingIntent contentIntent = createContentIntent(chatMessage, context);

        // 消息内容预览，类型为3的消息需先转换
        String previewContent = chatMessage.getDisplayText();
        // Only the preview line is converted; the ticker below still uses the raw getDisplayText.
        if (chatMessage.sessionId == 3) {
            previewContent = HtmlUtils.toPlainText(previewContent);
        }

        StringBuilder grayTextSb = new StringBuilder();
        // The bracketed prefix is added only when count is exactly 1. Example: count 2, readState
        // 3 and preview "hi" give "[3] hi" followed by the fixed suffix.
        grayTextSb.append(chatMessage.count == 1 ? "[\u6709\u4eba@\u6211]" : "");
        grayTextSb.append("[").append(chatMessage.readState).append("]").append(" ")
                .append(previewContent).append(" | \u70b9\u51fb\u67e5\u770b");

        // The builder's channel id must match the channel created in the constructor on SDK 26 and
        // later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setTicker(new StringBuilder().append(chatMessage.receiver).append(": ")
                .append(chatMessage.getDisplayText()).toString())
                .setContentIntent(contentIntent)
                .setContentTitle(chatMessage.receiver) // 主标题
                .setContentText(grayTextSb) // 副标题
                .setLargeIcon(loadBitmap(chatMessage.title))
                .setSmallIcon(R.drawable.icon_logo_little)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        Notification notification = builder.build();
        // Must come after build(), because it edits the defaults, sound and vibrate fields of the
        // built Notification.
        applyDefaults(playSound, vibrate, notification);

        // sendStatus serves as the notification id; any earlier notification with that id is
        // cancelled before this one is posted.
        notificationManager.cancel(chatMessage.sendStatus);
        notificationManager.notify(chatMessage.sendStatus, notification);
    }

    /**
     * 显示一条@我的消息通知.
     * 
     * @param chatMessage
     *            聊天消息
     * @param playSound
     *            是否播放声音
     * @param vibrate
     *            是否震动
     * @throws JSONException
     *             生成跳转Intent失败时
     */
    public void showMentionNotification(ChatMessage chatMessage, boolean playSound, boolean vibrate)
            throws JSONException {

        Context context = TupoApp.appContext;
        PendingIntent contentIntent = createContentIntent(chatMessage, context);

        // The bracketed prefix is six characters long ('[', two escaped characters, '@', one
        // escaped character, ']'), which is why the span below runs from 0 to 6.
        String preview = "[\u6709\u4eba@\u6211]" + chatMessage.getDisplayText() + " | \u70b9\u51fb\u67e5\u770b";
        SpannableString spannedPreview = new SpannableString(preview);
        // 0xFFFF0000 is opaque red in ARGB; SPAN_EXCLUSIVE_INCLUSIVE extends the span over text
        // inserted at its end but not at its start.
        spannedPreview.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 6,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setTicker(new StringBuilder().append(chatMessage.receiver).append(": ")
                        .append(chatMessage.getDisplayText()).toString())
                .setContentIntent(contentIntent)
                .setContentTitle(chatMessage.receiver) // 主标题
                .setContentText(spannedPreview) // 副标题
                .setLargeIcon(loadBitmap(chatMessage.title))
                .setSmallIcon(R.drawable.icon_logo_little)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        Notification notification = builder.build();
        applyDefaults(playSound, vibrate, notification);

        // The tag "at" keeps mention notifications apart from chat notifications that use the same
        // sendStatus id; cancelMentionNotification must use the same tag.
        notificationManager.cancel("at", chatMessage.sendStatus);
        notificationManager.notify("at",
                chatMessage.sendStatus,
                notification);
    }

    /**
     * 生成指定消息的通知栏点击Intent，经SystemBroadcastReceiver转发.
     * 
     * @param message
     *            聊天消息
     * @param context
     *            上下文
     * @return pendingIntent.
     * @throws JSONException
     *             生成跳转Intent失败时
     */
    private PendingIntent createContentIntent(ChatMessage message, Context context)
            throws JSONException {
        Intent intent = IntentFactory.createChatIntent(context, message, true);
        intent.putExtra("notify_type", NOTIFY_TYPE_MESSAGE);
        // setFlags replaces any flags IntentFactory set, leaving only FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every wrapped broadcast has the same component and action, so only the request code
        // keeps these PendingIntents apart; with FLAG_UPDATE_CURRENT, a later call with the same
        // sendStatus, chat or mention, replaces the earlier real_intent extra. FLAG_IMMUTABLE
        // keeps the intent from being altered when it is sent.
        return PendingIntent.getBroadcast(context, message.sendStatus,
                wrapWithReceiver(context, intent),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 显示群组消息通知.
     * 
     * @param message
     *            群消息
     * @param numGroups
     *            发来消息的学团数量
     * @param totalMsg
     *            总共有多少条未读消息
     * @param playSound
     *            是否播放声音
     * @param vibrate
     *            是否震动
     * @throws JSONException
     *             生成跳转Intent失败时
     */
    public void showGroupNotification(ChatMessage message, int numGroups, int totalMsg,
            boolean playSound, boolean vibrate) throws JSONException {
        Context context = TupoApp.appContext;

        Intent intent = null;
        // Exactly one group opens that group's chat; any other count, 0 included, opens the home
        // intent.
        if (numGroups == 1) {
            intent = IntentFactory.createChatIntent(context, message, true);
        } else {
            intent = IntentFactory.createHomeIntent(context, NOTIFICATION_ID_GROUP);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notify_type", NOTIFY_TYPE_MESSAGE);
        // Fixed request code 100, so each call replaces the extras of the previous summary's
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID_GROUP,
                wrapWithReceiver(context, intent),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        StringBuilder contentSb = new StringBuilder();
        contentSb.append("\u5171\u6709").append(numGroups).append("\u4e2a\u5b66\u56e2\u53d1\u6765\u4e86");
        // The count shown is capped: 150 shows "99+", while 42 shows "42".
        if (totalMsg > 99) {
            contentSb.append("99+");
        } else {
            contentSb.append(totalMsg);
        }
        contentSb.append("\u6761\u6d88\u606f");

        // Unlike the message notifications, no ticker or large icon is set, and the title is the
        // app name.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(contentIntent)
                .setContentTitle(ResourceUtil.getString(R.string.app_name)) // 主标题
                .setContentText(contentSb) // 副标题
                .setSmallIcon(R.drawable.icon_logo_little)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        // The sound and vibration steps below follow applyDefaults line for line, so a change to
        // one belongs in the other too.
        Notification notification = builder.build();

        // Here too both the stored user switch and the argument must be true.
        if (soundEnabled && playSound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
            // The ringtone is null where the device has no notification sound.
            if (Build.VERSION.SDK_INT >= 26 && ringtone != null) {
                playRingtone();
            }
        } else {
            notification.sound = null;
        }

        if (vibrateEnabled && vibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            notification.vibrate = null;
        }

        // The fixed id 100 keeps a single group summary, which cancelGroupNotification removes.
        notificationManager.cancel(NOTIFICATION_ID_GROUP);
        notificationManager.notify(NOTIFICATION_ID_GROUP, notification);
    }

    /**
     * 显示系统公告.
     * 
     * @param shareInfo
     *            公告信息
     * @param playSound
     *            是否播放声音
     * @param vibrate
     *            是否震动
     * @throws JSONException
     *             生成跳转Intent失败时
     */
    public void showNoticeNotification(ShareInfo shareInfo, boolean playSound, boolean vibrate)
            throws JSONException {

        Context context = TupoApp.appContext;

        Intent intent = IntentFactory.createNoticeIntent(context, shareInfo);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Notices carry NOTIFY_TYPE_NOTICE; every other path sets NOTIFY_TYPE_MESSAGE.
        intent.putExtra("notify_type", NOTIFY_TYPE_NOTICE);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID_NOTICE,
                wrapWithReceiver(context, intent), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Building waits for loadBitmap to return; a failed load leaves no large icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(contentIntent)
                .setContentTitle(shareInfo.title)
                .setContentText(shareInfo.content)
                .setLargeIcon(loadBitmap(shareInfo.photoUrl))
                .setSmallIcon(R.drawable.icon_logo_little)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        Notification notification = builder.build();
        applyDefaults(playSound, vibrate, notification);

        // Fixed id 101, so a new notice replaces the previous one.
        notificationManager.cancel(NOTIFICATION_ID_NOTICE);
        notificationManager.notify(NOTIFICATION_ID_NOTICE, notification);
    }

    /**
     * 将指定Intent包装为广播类型的Intent.
     * 
     * @param context
     *            上下文组件
     * @param intent
     *            通知栏点击Intent
     * @return 包装后的Intent
     */
    private Intent wrapWithReceiver(Context context, Intent intent) {
        // The explicit component sends the broadcast to SystemBroadcastReceiver, which gets the
        // original intent as the Parcelable extra "real_intent".
        Intent proxyIntent = new Intent(context, SystemBroadcastReceiver.class);
        proxyIntent.setAction("com.ixraren.xuetuan.receiver.NotifyReceiver");
        proxyIntent.putExtra("real_intent", intent);
        return proxyIntent;
    }

    /**
     * Notification默认属性设置.
     * 
     * @param playSound
     *            是否播放声音
     * @param vibrate
     *            是否震动
     * @param notification
     *            通知Notification
     */
    private void applyDefaults(boolean playSound, boolean vibrate, Notification notification) {
        // Both the user's switch and the argument must be true. Otherwise any sound or vibration
        // pattern already set on the notification is cleared.
        if (soundEnabled && playSound) {
            // DEFAULT_SOUND matters before SDK 26; from 26 the channel decides the sound, and the
            // channel here is silent.
            notification.defaults |= Notification.DEFAULT_SOUND;
            // The ringtone is null where the device has no notification sound.
            if (Build.VERSION.SDK_INT >= 26 && ringtone != null) {
                playRingtone();
            }
        } else {
            notification.sound = null;
        }

        if (vibrateEnabled && vibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            notification.vibrate = null;
        }
    }

    /**
     * 加载指定图片，如果加载失败返回null.
     * 
     * @param url
     *            图片URL
     * @return Bitmap
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // Any exception, not only an I/O failure, yields null, and setLargeIcon then gets
            // null.
            bitmap = HttpManager.getInstance().loadBitmap(url);
        } catch (Exception e) {
            if (TupoApp.debug) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 取消指定ID的通知.
     * 
     * @param id
     *            通知ID
     */
    public void cancelNotification(int id) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) TupoApp.appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The untagged id leaves mention notifications posted with tag "at" in place;
        // cancelMentionNotification removes those.
        notificationManager.cancel(id);
    }

    /**
     * 取消指定ID的@我通知.
     * 
     * @param id
     *            通知ID
     */
    public void cancelMentionNotification(int id) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) TupoApp.appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The tag must be "at" to match the one showMentionNotification posts with.
        notificationManager.cancel("at", id);
    }

    /**
     * 取消所有通知.
     */
    public void cancelAllNotifications() {
        // Removes every notification this app has posted, tagged or not.
        notificationManager.cancelAll();
    }

    /**
     * 取消群组通知.
     */
    public void cancelGroupNotification() {
        cancelNotification(NOTIFICATION_ID_GROUP);
    }
}
