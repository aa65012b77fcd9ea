package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.contact.Contact;

import java.util.ArrayList;

/**
 * The lesson rows of a group's timetable; subclasses bind the rows of one kind of user.
 */
public abstract class BaseTimetableAdapter extends BaseAdapter {

    public final Context baseContext;
    public final ArrayList<LessonItem> items;
    public final int uid;
    /** The group's chat, where a live lesson is listened to. */
    public final Contact contact;

    public BaseTimetableAdapter(Context context, ArrayList<LessonItem> items, int uid, Contact contact) {
        this.baseContext = context;
        this.items = items;
        this.uid = uid;
        this.contact = contact;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Opens the replay of a lesson. */
    public void openLesson(int courseId, boolean played) {
        Intent intent = new Intent().setClassName(baseContext, "com.ixraren.xuetuan.activity.CoursePlaybackActivity");
        intent.putExtra("course_id", String.valueOf(courseId));
        intent.putExtra("played", played);
        baseContext.startActivity(intent);
    }
}
