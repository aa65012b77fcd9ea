package com.ixraren.xuetuan.bean.feed;

/**
 * A post in a post list.
 */
public class TieziItem {
    public String tieziId;
}
