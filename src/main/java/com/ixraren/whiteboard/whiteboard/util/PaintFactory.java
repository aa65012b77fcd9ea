/*
 * Builds anti-aliased stroke Paints with round caps and joins, so lines end and bend smoothly.
 */
package com.ixraren.whiteboard.whiteboard.util;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 创建画笔
 */
public class PaintFactory {
    /**
     * 默认画笔：黑色，宽4
     */
    public static Paint createPaint() {
        return createPaint(Color.BLACK, 4);
    }

    public static Paint createPaint(int color, int thickness) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // STROKE draws only the outline of a path, so it is drawn as a line and not as a filled
        // shape.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        // Width is in pixels; a thickness of 0 gives a one-pixel hairline.
        paint.setStrokeWidth(thickness);
        return paint;
    }
}
