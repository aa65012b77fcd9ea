package com.ixraren.xuetuan.bean.tribe;

/**
 * A tribe row: name, picture and counts.
 */
public class TribeInfo {
    public String id;
    public String name;
    public String imageUrl;
    public int topicsCount;
    public int newFollows;
    public int membersCount;
}
