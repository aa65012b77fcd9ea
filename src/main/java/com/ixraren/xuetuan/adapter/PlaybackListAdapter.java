package com.ixraren.xuetuan.adapter;

import android.content.Context;

import com.ixraren.xuetuan.activity.CoursePlaybackActivity;

/**
 * The record list of a lesson replay: the chat records of the course in their order, with taps
 * going to the replay screen.
 */
public class PlaybackListAdapter extends ChatRecordAdapter {

	public final int courseId;
	/** The chat type of the course's group (2, or 12 in the weike app). */
	public final int chatType;

	public PlaybackListAdapter(Context context, int courseId, int chatType, CoursePlaybackActivity listener) {
		super(listener);
		this.courseId = courseId;
		this.chatType = chatType;
	}
}
