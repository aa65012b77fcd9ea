/*
 * Playback activity that reads a class id from the launching intent and uses it to scope the
 * course directory and the course id through BlobNames.
 */
package com.ixraren.weike.activity;

import com.base.util.BlobNames;
import com.ixraren.basewhiteboard.playback.CoursePlaybackActivity2;

import java.io.File;

public class WhiteboardPlaybackActivity extends CoursePlaybackActivity2 {

    private String classId;

    @Override
    protected void initTimer() {
        // Read before super.initTimer() so any later use of getCourseDir or getCourseId sees the
        // class id; a missing extra leaves it null.
        classId = getIntent().getStringExtra("class_id");
        super.initTimer();
        registerTimeReceiver();
    }

    @Override
    public String getCourseDir(String courseId) {
        return BlobNames.getCourseDir(classId, courseId);
    }

    @Override
    public File getDataSaveFolder() {
        return BlobNames.getDataSaveFolder(getApplicationContext());
    }

    @Override
    protected  String getCourseId(){
        // Joins with no separator, e.g. class "c1" and course "42" give "c142"; a null classId
        // gives "null42".
        return classId + courseId;
    }

}
