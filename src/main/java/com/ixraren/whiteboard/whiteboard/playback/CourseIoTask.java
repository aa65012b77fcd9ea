/*
 * Runs one course file operation on a shared thread pool. A static factory fixes the mode and its
 * inputs, setHandler optionally attaches a Handler, and execute queues run. run posts a start
 * message (what 1) and dispatches on mode: merge page files, read the data file, save text, or
 * read a snapshot file. It then posts what 2 on success or 3 on failure. The mode goes in under
 * keyType, and any parsed CourseDetail under keyExtras.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.ixraren.whiteboard.whiteboard.KeyConstants;
import com.ixraren.whiteboard.whiteboard.WhiteboardScale;
import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.util.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** 读写课程
 */
public class CourseIoTask implements Runnable {
    /**文件名称*/
    public final static String dataFileName = "data";
    /**
     * 执行多个课程文件写入操作。合并多个文件为一个文件。
     */
    public final static int TYPE_MERGE = 1;
    /**
     * Shares the value 1 with TYPE_MERGE, so a handler reading keyType cannot tell these two names
     * apart. The same holds for the read and save pairs below.
     */
    public final static int TYPE_MERGE_LIST = 1;
    /**
     * 读取一次课程文件
     */
    public final static int TYPE_READ = 2;
    public final static int TYPE_READ_SINGLE = 2;
    public final static int TYPE_SAVE = 3;
    /** 保存单个文件操作类型*/
    public final static int TYPE_SAVE_SINGLE = 3;
    /**
     * 读取课程快照
     */
    public final static int TYPE_READ_SNAPSHOT = 4;

    /**
     * A cached pool creates threads on demand, so several tasks can run at once with no ordering
     * between them.
     */
    private static Executor executor = Executors.newCachedThreadPool();

    private CourseDetail courseDetail;
    /**文件操作的结果要发送去的handler*/
    private Handler handler;

    /**合并或读取课程文件时所用的目录*/
    private File courseFile;
    /**
     * Each name is resolved inside courseFile through FileUtils.getPageFile during a merge.
     */
    private Collection<String> fileNames;
    /**要保存到的文件*/
    private String fileName;

    /**单个文件保存时，文件路径*/
    private File targetFile;
    /**
     * Holds the text to be written, not a key: saveCourse writes it verbatim to targetFile.
     */
    private String targetKey;

    private int mode;

    /**
     * Private so that instances come only from the factories, which set the fields each mode
     * needs.
     */
    private CourseIoTask() {

    }

    /**
     * 创建合并课程文件的读写线程
     * @param dir 保存或者读取的目录
     * @param fileNames 目录下的文件
     * @param duration 合并后的课程时长
     * @return Task
     */
    public static CourseIoTask createMerge(File dir, Collection<String> fileNames, float duration) {
        CourseIoTask instance = new CourseIoTask();
        instance.courseFile = dir;
        instance.fileNames = fileNames;
        // Only the merge mode has a courseDetail. It is seeded with the given duration and the
        // current WhiteboardScale screen size, and page files are merged into it.
        instance.initDetail(duration);
        instance.mode = TYPE_MERGE;
        instance.fileName = dataFileName;
        return instance;
    }

    /**
     * 创建读取课程文件的读写线程
     * @param file 文件路径
     * @return Task
     */
    public static CourseIoTask createRead(File file) {
        CourseIoTask instance = new CourseIoTask();
        instance.courseFile = file;
        instance.mode = TYPE_READ;
        instance.fileName = dataFileName;
        return instance;
    }

    /**
     * source is the full text to write; file is overwritten through FileUtils.writeText.
     */
    public static CourseIoTask createSave(String source, File file) {
        CourseIoTask instance = new CourseIoTask();
        instance.targetFile = file;
        instance.targetKey = source;
        instance.mode = TYPE_SAVE;
        return instance;
    }

    public static CourseIoTask createReadSnapshot(File file) {
        CourseIoTask instance = new CourseIoTask();
        instance.targetFile = file;
        instance.mode = TYPE_READ_SNAPSHOT;
        return instance;
    }

    private void initDetail(float duration) {
        courseDetail = new CourseDetail();
        courseDetail.duration = duration;
        courseDetail.screenWidth = WhiteboardScale.screenWidth;
        courseDetail.screenHeight = WhiteboardScale.screenHeight;
    }

    /**
     * Returns this for chaining. It must be called before execute, because run reads handler when
     * the task starts.
     */
    public CourseIoTask setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public void execute() {
        executor.execute(this);
    }

    @Override
    public void run() {
        boolean result = true;
        sendStart();
        Parcelable object = null;
        if (mode == TYPE_MERGE) {
            result = mergeCourses();
        } else if (mode == TYPE_READ) {
            // Read modes leave result true. A missing or empty file still produces a success
            // message (what 2), just without keyExtras.
            object = loadCourse();
        } else if (mode == TYPE_SAVE) {
            result = saveCourse();
        } else if (mode == TYPE_READ_SNAPSHOT) {
            object = readSnapshot();
        } else {
            // Any other mode value is reported as a failure.
            result = false;
        }
        sendResult(result, object);
    }

    /** 读取课程对象*/
    private Parcelable loadCourse() {
        // Reads the file named "data" inside courseFile, the same file mergeCourses writes.
        String content = FileUtils.readText(FileUtils.getNamedTxtFile(courseFile, fileName));
        return CourseJsonParser.parseCourse(content);
    }

    private CourseDetail readSnapshot() {
        String content = FileUtils.readText(targetFile);
        return CourseJsonParser.parseCourse(content);
    }

    private boolean saveCourse() {
        return FileUtils.writeText(targetKey, targetFile);
    }

    /**
     * 从文件读取课程命令，合并保存为一个文件
     * @return 合并课程是否成功
     */
    private boolean mergeCourses() {
        // A merge task built with a null directory or name list fails without touching any file.
        if (courseFile == null || fileNames == null) {
            return false;
        }
        CourseDetail detail = null;
        for (String name : fileNames) {
            String content = FileUtils.readText(FileUtils.getPageFile(courseFile, name));
            // detail is overwritten on each pass. After the loop it holds the result for the last
            // name, which is null when that file was empty.
            detail = CourseJsonParser.parseCourse(content);
            if (detail == null) {
                continue;//文件为空
            }
            if (detail.commands != null) {
                // Commands from every non-empty file are appended in list order; the sort below
                // then puts them in time order.
                courseDetail.commands.addAll(detail.commands);
            }
            // Only the first non-empty snapshot is kept. With files A (no snapshot) and B
            // (snapshot), B's entries are used and later files are ignored.
            if (courseDetail.snapshot.isEmpty()) {
                courseDetail.snapshot.putAll(detail.snapshot);
            }
        }
        // Audio and files come only from the last name's file, replacing whatever was there. If
        // that file was empty, the values seeded at creation stay.
        if (detail != null && detail.audio != null) {
            courseDetail.audio.clear();
            courseDetail.audio.addAll(detail.audio);
        }
        if (detail != null && detail.files != null) {
            courseDetail.files.clear();
            courseDetail.files.putAll(detail.files);
        }
        // The screen size is re-stamped from the current WhiteboardScale, so merged output always
        // reflects this device's size.
        courseDetail.screenWidth = WhiteboardScale.screenWidth;
        courseDetail.screenHeight = WhiteboardScale.screenHeight;
        //排序
        Collections.sort(courseDetail.commands, new CommandTimeComparator(this));
        String content = CourseJsonParser.toJsonString(courseDetail);
        File targetFile = FileUtils.getNamedTxtFile(courseFile, fileName);
        // Overwrites the "data" file in the same directory; the returned flag becomes the task's
        // result.
        return FileUtils.writeText(content, targetFile);
    }

    /**
     * 将文件操作的结果发送到相应的handler中
     * @param result 结果，成功和失败
     */
    private void sendResult(boolean result, Parcelable extras) {
        if (handler == null) return;
        // 2 means success and 3 means failure; handlers switch on these values together with 1
        // from sendStart.
        int what = result ? 2 : 3;
        Message message = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putInt(KeyConstants.keyType, mode);
        if (extras != null) {
            bundle.putParcelable(KeyConstants.keyExtras, extras);
        }
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * 将开始操作的消息发送到相应的handler中
     */
    private void sendStart() {
        if (handler == null) {
            return;
        }
        // 1 marks the start of an operation. It carries only the mode, so a handler knows which
        // kind of task began.
        Message message = handler.obtainMessage(1);
        Bundle bundle = new Bundle();
        bundle.putInt(KeyConstants.keyType, mode);
        message.setData(bundle);
        message.sendToTarget();
    }
}
