/*
 * Plain mutable holder for one point of a trail; the no-argument constructor leaves the time and
 * both coordinates at zero.
 */
package com.ixraren.whiteboard.whiteboard.bean;

/**
 * 带有时间标记的一个轨迹点
 * 包含{@link #x}和{@link #y}坐标，以及
 * 这两个坐标对应的时间点{@link #time}
 */
public class TimedPoint {
    public int time;
    public float x, y;

    public TimedPoint() {
        
    }

    public TimedPoint(int time, float x, float y) {
        this.time = time;
        this.x = x;
        this.y = y;
    }
}
