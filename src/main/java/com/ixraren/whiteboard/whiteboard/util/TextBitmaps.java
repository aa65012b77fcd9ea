/*
 * Renders one line of text, centred horizontally and vertically, onto a new black ARGB_8888 bitmap
 * of the given size. The shorter overloads fill in a bold typeface, and the first also uses red
 * text. All of them delegate to the full overload, which uses the font-metric helpers to place the
 * baseline.
 */
package com.ixraren.whiteboard.whiteboard.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextBitmaps {

    public static Bitmap createTextBitmap(int width, int height,
            String text, int textSize) {
        Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
        return createTextBitmap(width, height, text, textSize,
                Color.RED, typeface);
    }
    
    public static Bitmap createTextBitmap(int width, int height,
            String text, int textSize, int color) {
        Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
        return createTextBitmap(width, height, text, textSize,
                color, typeface);
    }

    public static Bitmap createTextBitmap(int width, int height,
            String text, int textSize, int color, String familyName) {
        Typeface typeface = Typeface.create(familyName, Typeface.BOLD);
        return createTextBitmap(width, height, text, textSize,
                color, typeface);
    }
    /**
     * 创建一个带文字部分的位图对象
     * @param width
     * @param height
     * @param text
     * @param textSize
     * @param color
     * @param typeface
     * @return
     */
    public static Bitmap createTextBitmap(int width, int height,
            String text, int textSize, int color, Typeface typeface) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setTextSize(asFloat(textSize));
        // 绘制文本
        float textWidth = measureTextWidth(paint, text);
        float textHeight = getTextHeight(paint);
        // With width 200 and text width 80, x = 60. With height 100, ascent -30, descent 10 and
        // leading 0, textHeight is 40 and y = 30 + 30 = 60, so the glyphs span 30 to 70. Text
        // wider than the bitmap gets a negative x and is clipped on both sides.
        float x = (width - textWidth) / 2;
        float y = (height - textHeight) / 2 + getTextBaselineOffset(paint);
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }

    private static float asFloat(int value) {
        return (float) value;
    }

    public static float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * 获取文本占位的高度
     * @param paint
     * @return
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative above the baseline, so this is the full line height without leading.
        return fm.descent - fm.ascent;
    }

    /**
     * 获取文本到顶部起点的距离
     * 
     * @param paint
     * @return
     */
    public static float getTextBaselineOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Gives the distance from the top of the text box down to the baseline, since ascent is
        // negative.
        return fm.leading - fm.ascent;
    }
}
