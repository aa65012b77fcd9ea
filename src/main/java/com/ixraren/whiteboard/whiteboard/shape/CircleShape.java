/*
 * Circle centred on the press point, whose radius follows the drag; it records no command.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 圆形
 */
public class CircleShape extends BaseShape {
    float centerX, centerY, radius;

    public CircleShape(int shapeId, float x, float y, Paint paint) {
        super(shapeId, x, y, paint);
    }

    @Override
    public void start(float x, float y) {
        centerX = x;
        centerY = y;
        radius = 0.0f;
    }

    @Override
    public void restore() {

    }

    @Override
    public void drag(float x, float y) {
        // Radius is the distance to the drag point: centre (10,10) dragged to (13,14) gives 5.
        radius = distance(centerX, centerY, x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    protected void createCommand() {

    }
}
