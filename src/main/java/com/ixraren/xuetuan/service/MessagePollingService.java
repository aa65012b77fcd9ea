/*
 * Polls the channel endpoint for chat, contact and forum changes and stores what it receives. Each
 * start command decides whether to poll: always when the app is on top, otherwise only once enough
 * starts have passed to cover the background interval. A poll runs syncMessages on a new thread
 * unless one is already running. syncMessages sends the stored sync markers, turns the response
 * into ChatMessage sessions and Contact records, saves them through ContactDao and ChatDatabase2,
 * broadcasts the changes, shows notifications, queues pulls for unread channels, and finally
 * stores the server timestamp and any new poll intervals.
 */
package com.ixraren.xuetuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.base.http.HttpManager;
import com.base.http.Request;
import com.base.http.Response;
import com.base.storage.prefs.SharedPrefs;
import com.base.util.Logger;
import com.ixraren.wenba.model.ShareInfo;
import com.ixraren.xuetuan.activity.LiveBaseActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.api.ApiKeys;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.db.ContactDao;
import com.ixraren.xuetuan.db.SyncNamespace;
import com.ixraren.xuetuan.im.ChatPullScheduler;
import com.base.app.AppUtils;
import com.ixraren.xuetuan.notify.NotificationHelper;
import com.ixraren.xuetuan.parser.ResponseParser;
import com.ixraren.xuetuan.prefs.ConversationStore;
import com.ixraren.xuetuan.prefs.NotifyPrefs;
import com.ixraren.xuetuan.prefs.SyncPrefs;
import com.ixraren.xuetuan.prefs.UnreadStatePrefs;
import com.ixraren.xuetuan.receiver.SystemBroadcastReceiver;
import com.ixraren.xuetuan.util.ChatConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮询服务，在后台线程请求服务器同步消息和联系人
 * 
 */
public class MessagePollingService extends Service implements Runnable {

    public static final String POLLING_SERVICE_CLASS_NAME = "com.ixraren.xuetuan.service.PollingService";
    
    /**
     * Minimum gap between two time-driven full syncs in run; lastFullSyncTime starts at 0, so the
     * first run of each service instance is a full sync.
     */
    private static final long POLL_INTERVAL_MS = 900000; // 15分钟

    /**
     * 轮询次数计数，为 0 时做一次全量同步
     */
    private static int syncCount = 0;

    /**
     * Set on the main thread before the worker starts and cleared by the worker when run ends;
     * onStartCommand starts no new poll while it is true.
     */
    private volatile boolean running;

    /**
     * Counts start commands while the app is in the background; set back to 0 whenever a poll is
     * triggered.
     */
    private volatile int pollCount;

    /**
     * Held per instance, unlike the static syncCount, so it starts over if the service is
     * recreated.
     */
    private long lastFullSyncTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean startflag = false;
        Logger.debug("PollingService onStartCommand mCount = " + pollCount);
        // In the foreground every start polls, and the background count starts over.
        if (AppUtils.getInstance().isCurrentAppOnTop()) { 
            pollCount = 0;
            startflag = true;
        } else {
            pollCount++;
            // Example: with a foreground interval of 5 and a background interval of 60, a
            // background service polls on every 13th start, since 13 * 5 = 65 is the first product
            // above 60.
            if (pollCount * TupoApp.foregroundPollInterval > TupoApp.backgroundPollInterval) {
                pollCount = 0;
                startflag = true;
            }
        }

        // 启动轮询
        if (startflag && !running) {
            startPolling();
        }
        return super.onStartCommand(intent, 1, startId);
    }

    private void startPolling() {
        setRunning(true);
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            // Nothing is sent when the user is logged out or offline; running is still cleared
            // afterwards.
            if (TupoApp.account.isLoggedIn()) {
                if (HttpManager.isNetworkAvailable()) {
                    Logger.info("PollingService run userid = "
                            + TupoApp.account.user_id);
                    long now = System.currentTimeMillis();
                    boolean isFullSync = (now - lastFullSyncTime) > POLL_INTERVAL_MS;
                    syncMessages(isFullSync);
                }
            }
        } catch (Exception e) {
            // Any exception from the sync, including one for a required JSON field that is
            // missing, ends this poll before the new timestamp is stored; the trace is printed
            // only in debug builds.
            if (TupoApp.debug) {
                e.printStackTrace();
            }
        }
        setRunning(false);
    }

    private synchronized void setRunning(boolean r) {
        running = r;
    }

    /**
     * Synchronized on the service, so two calls on the same instance never overlap.
     */
    protected synchronized void syncMessages(boolean isFullSync)
            throws Exception {
        String nameSpace = SyncNamespace.get();
        // Server timestamp of the last successful sync, stored under a key from SyncNamespace; it
        // stays unchanged when a sync fails, so the next partial sync asks again from the same
        // point.
        long lastSyncTime = SharedPrefs.getInstance().getLong(nameSpace, 0L);

        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        // 聊天消息相关参数
        params.add(new Pair<String, String>("lfv", SyncPrefs
                .getInstance().getLong("lfv", 0L) + ""));
        // The lfv and lsv markers are sent on every request, full or partial; they start at 0 and
        // are updated from the forum and submsgs parts of the response.
        params.add(new Pair<String, String>("lsv", SyncPrefs
                .getInstance().getLong("lsv", 0L) + ""));
        boolean partialSync = true;
        // A full sync sends t=0 and no partial_sync flag, and passes partialSync=false to
        // saveContacts and saveMessages; it happens when run asks for one after 15 minutes or when
        // syncCount is 0.
        if (isFullSync || syncCount == 0) {
            // 全量同步，时间戳从 0 开始
            partialSync = false;
            syncCount = 0;
            lastFullSyncTime = System.currentTimeMillis();
            params.add(new Pair<String, String>("t", "0"));
        } else {
            params.add(new Pair<String, String>("partial_sync", "1"));
            params.add(new Pair<String, String>("t",
                lastSyncTime + ""));
        }

        // After a full sync syncCount is 1. It then rises with each partial sync and goes back to
        // 0 on reaching 100, so at most 99 partial syncs follow a full one before the count forces
        // another.
        syncCount++;
        if (syncCount == 100) { // 防止syncCount一直叠加
            resetSyncCount();
        }

        Response rsp = HttpManager.getInstance().execute(
                Request.create(0, 1,
                        ApiConfig.channelUrl).addParams(params));
        // Any status other than 200, a null body or a code other than 0 is ignored, and nothing is
        // stored.
        if (rsp.statusCode == 200
                && rsp.result != null) {
            JSONObject data = new JSONObject((String) rsp.result);
            int code = data.getInt("code");
            if (code == 0) {
                JSONObject detail = data.getJSONObject("detail");

                // 保存联系人数据
                Map<String, Contact> contacts = new HashMap<String, Contact>();
                // 保存最新聊天消息数据
                List<ChatMessage> chats = new ArrayList<ChatMessage>();
                final String SYSTEM = "system";
                final String CUSTOM = "custom";
                // The system and custom sessions are added only when their object is present,
                // non-empty and accepted by fillChatSession; they get fixed chat and contact
                // types, 102/20 and 101/10.
                ChatMessage systemChat = new ChatMessage(3, 21);
                JSONObject system = detail.optJSONObject(SYSTEM);
                if (system != null && system.length() != 0) {
                    if (ResponseParser.fillChatSession(systemChat, system)) {
                        systemChat.chatType = 102;
                        systemChat.contactType = 20;
                        chats.add(systemChat);
                    }
                }

                ChatMessage customChat = new ChatMessage(2, 20);
                JSONObject custom = detail.optJSONObject(CUSTOM);
                if (custom != null && custom.length() != 0) {
                    if (ResponseParser.fillChatSession(customChat, custom)) {
                        customChat.chatType = 101;
                        customChat.contactType = 10;
                        chats.add(customChat);
                    }
                }

                JSONObject submsgs = detail.optJSONObject("submsgs");
                if (submsgs != null && submsgs.length() != 0) {
                    // 保存数据同步时间戳
                    SyncPrefs.getInstance().putLong(
                            "lsv",
                            submsgs.optLong("lsv"));
                    // lsv is stored before the rest of detail is processed, so it is kept even if
                    // a later step throws and ts is never stored.
                    ResponseParser.fillChatSessions(chats, submsgs);
                }

                // 通知栏相关flag信息
                boolean soundFlag = false;
                boolean vibrateFlag = false;
                // Sound and vibration are used only while the app is not on top.
                if (!AppUtils.getInstance().isCurrentAppOnTop())
                {
                    soundFlag = true;
                    vibrateFlag = true;
                }

                // A forum object without lfv makes getLong throw, which ends the sync.
                JSONObject submsgs_forum = detail.optJSONObject("forum");
                if (submsgs_forum != null) {
                    // 保存数据同步时间戳
                    SyncPrefs.getInstance().putLong("lfv",
                            submsgs_forum.getLong("lfv"));

                    // forum_status is read from detail, not from the forum object; any nonzero
                    // value stores notify_count and sends a "wenba.msg" broadcast.
                    int forum_status = detail.optInt("forum_status");
                    // 有数据
                    if (forum_status != 0) {
                        SyncPrefs.getInstance().putInt("wenba_msg_num",
                                submsgs_forum.optInt("notify_count"));

                        // 发广播
                        Intent it = new Intent();
                        it.setAction("wenba.msg");
                        TupoApp.broadcastManager.sendBroadcast(it);
                    }

                    // 通知
                    JSONObject notify = submsgs_forum.optJSONObject("notify");

                    if (null != notify) {
                        ShareInfo info = ShareInfo
                                .fromJson(notify);
                        NotificationHelper.getInstance().showNoticeNotification(info,
                                soundFlag, vibrateFlag);
                    }
                }

                // groups is required; each user in each group becomes both a chat session and a
                // contact.
                JSONArray groups = detail.getJSONArray("groups");
                List<String> disabledChannels = new ArrayList<String>();
                for (int i = 0, count = groups.length(); i < count; i++) {
                    JSONArray users = groups.getJSONObject(i)
                            .getJSONArray("users");
                    for (int j = 0, size = users.length(); j < size; j++) {
                        JSONObject user = users.getJSONObject(j);

                        boolean enabled = user.optBoolean("enabled", true);
                        int contactType = user.getInt("channel_type");
                        // channel_type 2 is treated as 3, so the later checks see only 1, 3 or
                        // other types.
                        if (contactType == 2) {
                            contactType = 3;
                        }

                        // A disabled user is never stored as a session or a contact; only a type 3
                        // entry with a non-empty channel_id is disabled in ContactDao and recorded
                        // for saveMessages.
                        if (!enabled) {
                            switch (contactType) {
                                case 3:
                                    String sender = user
                                            .optString("channel_id");
                                    if (!TextUtils.isEmpty(sender)) {
                                        ContactDao.getInstance()
                                                .disableChannel(sender);
                                        disabledChannels.add(sender);
                                    }
                                    break;
                            }
                            continue;
                        }
                        // Type 1 takes its user type from the JSON, type 3 uses 100, and any other
                        // type is skipped, so chatMsg below is never null.
                        int userType;
                        if (contactType == 1) {
                            userType = user.getInt("user_type");
                        } else if (contactType == 3) {
                            userType = 100;
                        } else {
                            continue;
                        }

                        int chatType = ChatConstants.ChatType
                                .fromUserType(userType);
                        ChatMessage chatMsg = null;
                        if (contactType == 3) {
                            chatMsg = new ChatMessage(4, chatType);
                        } else if (contactType == 1) {
                            chatMsg = new ChatMessage(1, chatType);
                        }
                        // The chatType field gets the raw userType, while the constructor received
                        // the value that ChatType.fromUserType mapped from it.
                        chatMsg.chatType = userType;
                        chatMsg.contactType = contactType;
                        ResponseParser.fillChatSession(chatMsg, user);
                        chats.add(chatMsg);

                        Contact contact = ResponseParser
                                .parseContact(user, chatType, contactType);
                        contact.userType = userType;
                        // Keyed by cid, so a contact listed in several groups keeps only its last
                        // entry, while chats gets one session per listing.
                        contacts.put(contact.cid, contact);
                    }
                }

                int contactCommitCode = ContactDao.getInstance().saveContacts(contacts,
                        partialSync);

                // 有被禁用的群组时同样通知联系人变化
                if (disabledChannels.size() > 0) {
                    contactCommitCode = 0;
                }

                // Only codes 0 and 1 send the broadcast; other codes from saveContacts send
                // nothing.
                switch (contactCommitCode) {
                    case 0:
                    case 1:
                        // 通知联系人数据变化
                        Intent contactChanged = new Intent(
                                "contact.changed");
                        TupoApp.broadcastManager
                                .sendBroadcast(contactChanged);
                        break;
                }
                Logger.info("处理联系人 resultCode = "
                        + contactCommitCode
                        + ", contacts = "
                        + contacts.size());

                // 处理聊天消息
                List<Integer> notifyList = new ArrayList<Integer>(chats.size());

                // saveMessages fills notifyList with indexes into chats, which the notification
                // loop below reads back through chats.get.
                int commitCode = ChatDatabase2.getInstance().saveMessages(
                        chats, notifyList, partialSync, disabledChannels);

                Logger.info("处理消息 resultCode = " + commitCode
                        + ", datas = " + chats.size());

                // Every result except 2 sends "msg.changed"; only result 0 goes on to
                // notifications.
                if (commitCode != 2) {
                    // 通知消息数据变化
                    Intent messageChanged = new Intent("msg.changed");
                    TupoApp.broadcastManager.sendBroadcast(messageChanged);
                }

                switch (commitCode) {
                    case 0:
                        // show_msg_flag, true by default, turns all message notifications off when
                        // false.
                        if (NotifyPrefs.getInstance().getBoolean(
                                "show_msg_flag", true)) {
                            int count = notifyList.size();

                            boolean hasUnread = false;
                            for (int i = 0; i < count; i++) {
                                ChatMessage latest = chats
                                        .get(notifyList.get(i));
                                // Contact types 1, 6 and 20 get one notification each. Type 3 gets
                                // a mention notification only when its count is 1, is flagged
                                // unread in UnreadStatePrefs, and triggers the summary below. Any
                                // other type, such as the custom session's 10, gets none.
                                switch (latest.contactType) {
                                    case 1:
                                    case 6:
                                    case 20:
                                        NotificationHelper.getInstance().showMessageNotification(
                                                latest, soundFlag,
                                                vibrateFlag);
                                        break;
                                    case 3:
                                        if (latest.count == 1) {
                                            NotificationHelper.getInstance().showMentionNotification(
                                                    latest, soundFlag,
                                                    vibrateFlag);
                                        }
                                        UnreadStatePrefs.getInstance().putBoolean(
                                                latest.sender, true);
                                        hasUnread = true;
                                        break;
                                }
                            }

                            if (hasUnread) {
                                showUnreadNotifications(soundFlag, vibrateFlag);
                                // Called after showUnreadNotifications, which compares each
                                // session's readState with the value ConversationStore held before
                                // this call.
                                ConversationStore.getInstance().syncFromSessions();
                            }
                        }
                        break;
                    default:
                        break;
                }

                // 判断哪些消息没有读取，后台拉取一次消息
                for (int i = 0; i < chats.size(); i++) {
                    ChatMessage chatMsg = chats.get(i);
                    String timestampKey = ApiKeys
                            .chatTimestampKey(chatMsg.sender);
                    long timestamp = SharedPrefs.getInstance().getLong(
                            timestampKey, 0L);

                    // Channels open in LiveBaseActivity are skipped. For the others, a pull is
                    // queued when the session has unread messages and its msgId is above the
                    // timestamp stored for that sender, which starts at 0.
                    if (!LiveBaseActivity.openChannelIds
                            .contains(chatMsg.sender)) {
                        if (chatMsg.readState > 0 && chatMsg.msgId
                                > timestamp) {
                            ChatPullScheduler.getInstance().addToTask(
                                    chatMsg.sender, chatMsg.readState,
                                    chatMsg.msgId, chatMsg.contactType);
                        }
                    }
                }
                /* 处理完成后再保存 lastSyncTime */
                long t = detail.getLong("ts");
                SharedPrefs.getInstance().putLong(nameSpace,
                        t);

                // Missing interval keys default to the current values, so only a changed value
                // from the server stores the new pair and restarts polling through
                // SystemBroadcastReceiver.
                int fbi = detail.optInt("foreground_poll_interval",
                        TupoApp.foregroundPollInterval);
                int bbi = detail.optInt("background_poll_interval",
                        TupoApp.backgroundPollInterval);
                if (fbi != TupoApp.foregroundPollInterval || bbi != TupoApp.backgroundPollInterval) {
                    TupoApp.foregroundPollInterval = fbi;
                    TupoApp.backgroundPollInterval = bbi;
                    SharedPrefs.getInstance().putInt(
                            "channel_foreground_poll_interval",
                            TupoApp.foregroundPollInterval);
                    SharedPrefs.getInstance().putInt(
                            "channel_background_poll_interval",
                            TupoApp.backgroundPollInterval);
                    SystemBroadcastReceiver.startPollingService();
                    // restartPolling starts nothing for role 3, while startPollingService above
                    // has no role check.
                    SystemBroadcastReceiver.restartPolling();
                }
            }
        }
    }

    /**
     * Setting 0 makes the next syncMessages call a full sync.
     */
    public static void resetSyncCount() {
        syncCount = 0;
    }

    /**
     * 汇总需要提醒的未读会话并显示通知
     * 
     * @param soundFlag
     * @param vibrateFlag
     * @throws JSONException
     */
    private void showUnreadNotifications(boolean soundFlag, boolean vibrateFlag)
            throws JSONException {
        HashMap<String, ChatMessage> sessions = ChatDatabase2.getInstance()
                .getSessions();

        int count = 0;
        int readCount = 0;
        ChatMessage latest = null;
        for (Map.Entry<String, ChatMessage> entry : sessions.entrySet()) {
            ChatMessage chat = entry.getValue();

            // A session is counted only if it has unread messages, is flagged in UnreadStatePrefs
            // and has its per-sender show_msg_flag on (true by default); skipped sessions add
            // nothing.
            if (chat.readState > 0) {
                // 判断是否需要显示通知
                if (!UnreadStatePrefs.getInstance().getBoolean(chat.sender,
                        false)) {
                    continue;
                }

                if (NotifyPrefs.getInstance().getBoolean(
                        "show_msg_flag"
                                + chat.sender, true)) {
                    count++;

                    // 计算新增的未读数
                    int previousReadState = ConversationStore.getInstance()
                            .getInt(chat.sender, 0);
                    // New unread is readState minus the earlier stored value, or the whole
                    // readState when that difference is not positive. Example: 7 now and 4 before
                    // adds 3; 3 now and 5 before adds 3.
                    if (chat.readState - previousReadState <= 0) {
                        readCount += chat.readState;
                    } else {
                        readCount += chat.readState - previousReadState;
                    }

                    // HashMap iteration order decides which counted session ends up here, so it is
                    // not necessarily the newest.
                    latest = chat;
                }

            }

        }
        // One summary notification covers all counted sessions; none is shown when count is 0.
        if (count > 0) {
            NotificationHelper.getInstance().showGroupNotification(latest, count, readCount,
                    soundFlag, vibrateFlag);
        }
    }
}
