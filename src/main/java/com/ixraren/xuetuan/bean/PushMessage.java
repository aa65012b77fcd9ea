package com.ixraren.xuetuan.bean;

/**
 * A pushed notice: a question's state change, a red packet, a lesson or a link.
 */
public class PushMessage {
    public int fromId;
    public int hongbaoId;
    public int lessonId;
    public int money;
    public String msgId;
    public int qStatus;
    public String qText;
    public String qTitle;
    public int questionId;
    public String text;
    /** Epoch seconds. */
    public long timestamp;
    public int type;
    public String url;
    public int userId;
}
