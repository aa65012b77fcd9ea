/*
 * Chat-list entry that carries a key, unread count, type, chat record, sort order and position.
 * Its natural ordering is ascending sortOrder, so sorting a list of these puts smaller sortOrder
 * values first.
 */
package com.ixraren.xuetuan.bean;

public class ChatListItem implements Comparable {

    public static final int PRIORITY_STEP = 10000000;
    public static final int TYPE_NORMAL = 0;

    public String key;
    public int sortOrder;
    public int unreadCount;
    public int type;
    public ChatRecord record;
    public int position = -1;

    public ChatListItem(String key, int unreadCount, int type,
                        ChatRecord record, int sortOrder, int position) {
        this.key = key;
        this.unreadCount = unreadCount;
        this.type = type;
        this.record = record;
        this.sortOrder = sortOrder;
        this.position = position;
    }

    public int compareBySortOrder(ChatListItem o) {
        // The result is the difference of the two orders. For example, 5 against 12 gives -7, so
        // this item sorts first. compareTo casts its argument, so anything that is not a
        // ChatListItem throws ClassCastException.
        return sortOrder - o.sortOrder;
    }

    @Override
    public int compareTo(Object o) {
        return compareBySortOrder((ChatListItem) o);
    }
}
