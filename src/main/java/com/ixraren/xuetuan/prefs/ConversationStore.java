package com.ixraren.xuetuan.prefs;

/**
 * The signed-in user's unread count per conversation id, as last counted by the message poll.
 */
public class ConversationStore extends UserScopedPrefs {

    private static ConversationStore instance;

    protected ConversationStore(String name) {
        super(name);
    }

    public static synchronized ConversationStore getInstance() {
        if (instance == null) {
            instance = new ConversationStore("conversation_unread");
        }
        return instance;
    }

    public void setUnreadCount(String cid, int count) {
        putInt(cid, count);
    }

    /** Takes each conversation's unread count from the stored sessions (UnreadSyncTask). */
    public void syncFromSessions() {
        new UnreadSyncTask(this).run();
    }
}
