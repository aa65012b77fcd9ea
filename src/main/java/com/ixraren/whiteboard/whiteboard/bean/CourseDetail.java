/*
 * Holds a whole whiteboard course and flattens it into a Parcel; reading it back is
 * CourseDetailCreator's job, so both sides must keep the same field order.
 */
package com.ixraren.whiteboard.whiteboard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.whiteboard.whiteboard.bean.command.Command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一堂白板课程：命令、音频、文件及录制时的屏幕大小
 */
public class CourseDetail implements Parcelable {
    /**
     * The raw Creator type is what Parcel looks up by the name CREATOR when rebuilding the object.
     */
    public static final Parcelable.Creator CREATOR = new CourseDetailCreator();

    /**
     * The collections start empty rather than null, so a fresh course parcels as empty lists and
     * maps.
     */
    public List<Command> commands = new ArrayList<Command>();
    public List<AudioInfo> audio = new ArrayList<AudioInfo>();
    public Map<String, String> files = new HashMap<String, String>();
    public int screenWidth;
    public int screenHeight;
    /** 课程时长，单位秒 */
    public float duration;
    public Map<String, String> snapshot = new HashMap<String, String>();

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Written in the order CourseDetailCreator reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(commands);
        // writeList writes each element through writeValue, so each AudioInfo goes in as a
        // Serializable.
        dest.writeList(audio);
        dest.writeMap(files);
        dest.writeInt(screenWidth);
        dest.writeInt(screenHeight);
        dest.writeFloat(duration);
        dest.writeMap(snapshot);
    }
}
