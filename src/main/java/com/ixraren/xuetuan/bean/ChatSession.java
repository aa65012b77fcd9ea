/*
 * Plain serializable holder for a chat session: its records, summaries, time span, lesson summary,
 * unread count, mute flag and free-trial status; it parses nothing itself.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatSession implements Serializable {
	private static final long serialVersionUID = 1188817296489666668L;
	public ArrayList<ChatRecord> records;
	public ArrayList<ChatSummary> messages;
	public long startTime;
	public long endTime;
	public LessonSummary summary;
	public int unreadCount;
	public int status;
	public boolean muted;
	public FreeTrialStatus freeTrial;
	public Attachment user;
}
