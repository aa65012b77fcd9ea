/*
 * Straight line from the press point to the latest drag point; it records no command.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 直线
 */
public class LineShape extends BaseShape {
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public LineShape(int shapeId, float x, float y, Paint paint) {
        super(shapeId, x, y, paint);
    }

    @Override
    public void start(float x, float y) {
        // Both ends start at the press point, so before any drag the line has zero length.
        startX = x;
        startY = y;
        endX = x;
        endY = y;
    }

    @Override
    public void drag(float x, float y) {
        endX = x;
        endY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    @Override
    protected void createCommand() {

    }

    @Override
    public void restore() {

    }
}
