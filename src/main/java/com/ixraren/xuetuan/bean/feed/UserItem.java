package com.ixraren.xuetuan.bean.feed;

/**
 * The author of a post in a post list: the post it belongs to and who wrote it.
 */
public class UserItem {
    public String tieziId;
    public String userId;
    /** 1 = student; any other non-zero role is a tutor. */
    public int role;
    public String nickName;
}
