/*
 * A serializable point on a timed path; CursorInfo and PathInfo keep lists of it, and ScaleTrail
 * extends it.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

import java.io.Serializable;

/**
 * 轨迹中的一个点，time为相对课程开始的毫秒数
 */
public class Trail implements Serializable {
    public int time;
    public float x, y;

    public Trail() {

    }

    public Trail(int time, float x, float y) {
        this.time = time;
        this.x = x;
        this.y = y;
    }
}
