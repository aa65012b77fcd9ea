/*
 * Serializable chat message model holding session, category, message type, text, participants,
 * contact data, time and status fields. The helpers below only read these fields. getDisplayText
 * picks a preview string by msgType. The weike checks depend on category, contactType and the
 * runtime type of contactInfo, so callers must set contactInfo to the contact class that matches
 * those codes.
 */
package com.ixraren.xuetuan.bean;

import android.text.TextUtils;

import com.ixraren.xuetuan.contact.Contact;

import java.io.Serializable;

import org.json.JSONException;

public class ChatMessage implements Serializable {
    private static final  long serialVersionUID = 1546049419411601833L;

    public int sessionId;
    public int category;
    public int msgType;
    public long msgId;
    public String title; // title
    public String text; // content
    public String sender;
    public String receiver;
    public String contactId;
    public int contactType;
    public Object contactInfo;
    public long timestamp;
    public int readState;
    public int sendStatus;

    public int count;
    public int flag;
    public int chatType;

    public ChatMessage(int sessionId, int category) {
        this.sessionId = sessionId;
        this.category = category;
    }

    /**
     * Message types 2 to 5 each return a fixed bracketed placeholder label. Any other type returns
     * the message's own text field, which may be null.
     */
    public String getDisplayText() {
        String text;
        switch (msgType) {
            case 2:
                text = "[图片]";
                break;
            case 3:
                text = "[语音]";
                break;
            case 4:
                text = "[地图]";
                break;
            case 5:
                text = "[文件]";
                break;
            default:
                text = this.text;
        }
        return text;
    }

    public boolean isSameContact(ChatMessage m) {
        // Calls equals on this message's contactId, so that id must be non-null. A null id on the
        // other message simply gives false.
        return contactId.equals(m.contactId);
    }

    /**
     * Delegates to Contact.getExtraObject using the message's category and contactId, and passes
     * on any JSONException it throws.
     */
    public static Object getContactExtra(ChatMessage message) throws JSONException {
        return Contact.getExtraObject(message.category, message.contactId);
    }

    /**
     * Reads only its argument and never the message's own chatType field. For example, 10 maps to
     * 2, 3 maps to 4, and an unmapped value such as 7 gives -1.
     */
    public int toLocalType(int chatType) {

        switch (chatType) {
            case 1:
                return 1;
            case 10:
                return 2;
            case 20:
                return 3;
            case 3:
                return 4;
            default:
                return -1;
        }
    }

    public boolean isWeikeMessage() {
        // The teacher check runs first, so its cast precondition applies even when the message has
        // a weike channel.
        return isTeacherWeike() || hasWeikeChannel();
    }

    public boolean isTeacherWeike() {
        // The && short-circuits, so the cast to TeacherContact runs only when category is 0. In
        // that case contactInfo must be a TeacherContact, or the cast throws.
        return category == 0 && ((Contact.TeacherContact) contactInfo).weike_tutor != 0;
    }

    public boolean hasWeikeChannel() {
        // TextUtils.isEmpty treats both null and an empty string as no channel.
        return !TextUtils.isEmpty(getWeikeChannelType());
    }

    /**
     * Returns the channel type only when contactType is 3 and contactInfo is a XuetuanContact. In
     * every other case it returns null.
     */
    public String getWeikeChannelType() {
        boolean[] b1 = { contactType == 3 };
        boolean[] b2 = { this.contactInfo instanceof Contact.XuetuanContact };
        if(b1[0] && b2[0]) {
            return ((Contact.XuetuanContact) contactInfo).weike_channel_type;
        } else {
            return null;
        }
    }

}
