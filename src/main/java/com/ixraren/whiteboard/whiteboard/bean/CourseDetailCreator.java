/*
 * Rebuilds CourseDetail objects from a Parcel for Android's Parcelable machinery; the two
 * interface methods hand off to typed helpers that create a CourseDetail or an array of them.
 */
package com.ixraren.whiteboard.whiteboard.bean;

import android.os.Parcel;
import android.os.Parcelable;

class CourseDetailCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.readDetail(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newDetailArray(size);
    }

    /**
     * Fields are read in a fixed order: the command list, the audio list, the file map, the screen
     * width and height, the duration, then the snapshot map. Parcel data is positional, so this
     * order must match the order in which the fields were written.
     */
    public CourseDetail readDetail(Parcel source) {
        CourseDetail detail = new CourseDetail();
        ClassLoader classLoader = CourseDetail.class.getClassLoader();
        source.readList(detail.commands, classLoader);
        source.readList(detail.audio, classLoader);
        source.readMap(detail.files, classLoader);
        detail.screenWidth = source.readInt();
        detail.screenHeight = source.readInt();
        detail.duration = source.readFloat();
        source.readMap(detail.snapshot, classLoader);

        return detail;
    }

    public CourseDetail[] newDetailArray(int size) {
        return new CourseDetail[size];
    }
}
