/*
 * Copies unread counts from the chat database's session map into a ConversationStore, setting each
 * session's readState as its conversation's count. Sessions that are null or have a readState of 0
 * or less are skipped, so no count is reset here; a readState of 5 sets 5.
 */
package com.ixraren.xuetuan.prefs;

import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.db.ChatDatabase2;

import java.util.HashMap;

/**
 * 根据会话表设置未读消息数.
 * 
 */
class UnreadSyncTask implements Runnable {

    /** 调用此任务对象的主类. **/
    final ConversationStore target;


    /**
     * 构造方法，传入调用此任务对象的主类.
     * 
     * @param target
     *            调用此任务对象的主类
     */
    UnreadSyncTask(ConversationStore target) {
        this.target = target;
    }


    @Override
    public void run() {
        HashMap<String, ChatMessage> chatMessageMap = ChatDatabase2.getInstance()
                .getSessions();
        for (String conversationId : chatMessageMap.keySet()) {
            ChatMessage lastSession = chatMessageMap.get(conversationId);
            if (lastSession != null && lastSession.readState > 0) {
                target.setUnreadCount(conversationId, lastSession.readState);
            }
        }
    }
}
