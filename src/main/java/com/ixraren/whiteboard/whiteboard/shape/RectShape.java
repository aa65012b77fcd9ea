/*
 * Rectangle with one corner fixed at the press point and the opposite corner following the drag;
 * it records no command.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 矩形
 */
public class RectShape extends BaseShape {
    private float left, top, right, bottom;

    public RectShape(int shapeId, float x, float y, Paint paint) {
        super(shapeId, x, y, paint);
    }

    @Override
    public void start(float x, float y) {
        left = x;
        top = y;
        right = x;
        bottom = y;
    }

    @Override
    public void restore() {

    }

    @Override
    public void drag(float x, float y) {
        // Only right and bottom move; left and top stay at the press point from start.
        right = x;
        bottom = y;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    protected void createCommand() {

    }
}
