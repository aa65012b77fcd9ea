/*
 * A serializable holder for one course audio clip; its start is in milliseconds but its length is
 * in seconds, so convert one before comparing them.
 */
package com.ixraren.whiteboard.whiteboard.bean;

import java.io.Serializable;

/**
 * 一段课程音频
 */
public class AudioInfo implements Serializable {
    /** 相对课程开始的毫秒数 */
    public int startTime;
    /** 时长，单位秒 */
    public float duration;
    /** 课程目录下的文件名 */
    public String source;

    public AudioInfo() {

    }

    public AudioInfo(int startTime, float duration, String source) {
        this.startTime = startTime;
        this.duration = duration;
        this.source = source;
    }
}
