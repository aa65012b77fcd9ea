package com.ixraren.whiteboard.whiteboard.util;

import android.graphics.Matrix;

/**
 * Matrix related helper functions.
 */
public class MatrixUtils {

    public static Matrix translationMatrix(float x, float y) {
        Matrix m = new Matrix();
        m.setTranslate(x, y);
        return m;
    }

    /**
     * 以指定点为中心缩放
     * 
     * @param sx 水平缩放比例
     * @param sy 垂直缩放比例
     * @param px 中心点的x坐标
     * @param py 中心点的y坐标
     * @return
     */
    public static Matrix scaleMatrixAbout(float sx, float sy, float px, float py) {
        Matrix m = new Matrix();
        // postScale on a fresh identity matrix keeps (px, py) fixed. With sx 2 about px 10, x 20
        // maps to 30.
        m.postScale(sx, sy, px, py);
        return m;
    }

    /**
     * 等比例缩放
     * @param value
     * @return
     */
    public static Matrix uniformScaleMatrix(float value) {
        Matrix m = new Matrix();
        // This scales about the origin (0, 0), not about any centre point.
        m.setScale(value, value);
        return m;
    }

}
