/*
 * Serializable holder for a chat's photo, title and timestamp plus a list of member entries;
 * nothing here parses JSON, so callers fill the public fields directly.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatSummary implements Serializable {
    private static final long serialVersionUID = -7354852337664544758L;

    public String photo;
    public String title;
    public long timestamp;

    public static class ChatSummaryItem implements Serializable {
        public String name;
        public String school;
        public String photo;
        public int role;
        public String id;
    }

    public ArrayList<ChatSummaryItem> members;
}
