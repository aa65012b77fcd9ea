/*
 * Process-wide static screen size, read by CourseIoTask when it stamps a merged course. Also holds
 * a helper that multiplies a coordinate by a scale factor.
 */
package com.ixraren.whiteboard.whiteboard;

/** 记录屏幕大小，用于统一svg，图片等的比例。
 */
public class WhiteboardScale {
    /**屏幕宽度*/
    public static int screenWidth;
    /**屏幕高度*/
    public static int screenHeight;
    /**分辨率是否改变过*/
    public static boolean sizeChanged = false;

    public static float scale(float position, double scale) {
        return (float) (position * scale);
    }
}
