/*
 * Formats colour ints as lowercase #rrggbb strings, padding each channel so the string is always
 * seven characters.
 */
package com.ixraren.whiteboard.whiteboard.util;

import android.graphics.Color;

/**
 * Color helpers.
 */
public class ColorUtils {

    /**
     * 颜色转换成16进制形式字符串
     * @param color
     * @return
     */
    public static String colorToHex(int color) {
        // Alpha is dropped, so 0xFF0A0BFF gives #0a0bff.
        return "#"
                + padToTwoDigits(Integer.toHexString(Color.red(color)))
                + padToTwoDigits(Integer.toHexString(Color.green(color)))
                + padToTwoDigits(Integer.toHexString(Color.blue(color)));
    }
    
    public static String padToTwoDigits(String text) {
        if (text.length() < 2) {
            return "0" + text;
        }
        return text;
    }

}
