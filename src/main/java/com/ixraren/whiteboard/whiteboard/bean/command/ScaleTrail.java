/*
 * A Trail point that also carries a scaling origin and a factor for each axis; the seven-argument
 * constructor passes time and position to Trail and stores the rest.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

/**
 * 缩放轨迹中的一个点：缩放中心与两个方向的缩放倍数
 */
public class ScaleTrail extends Trail {
    public float x_origin, y_origin;
    public float x_scale, y_scale;

    public ScaleTrail() {

    }

    public ScaleTrail(int time, float x, float y, float xOrigin, float yOrigin, float xScale, float yScale) {
        super(time, x, y);
        this.x_origin = xOrigin;
        this.y_origin = yOrigin;
        this.x_scale = xScale;
        this.y_scale = yScale;
    }
}
