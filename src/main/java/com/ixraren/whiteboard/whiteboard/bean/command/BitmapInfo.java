/*
 * A serializable picture record whose position is in floats and whose size is in ints.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

import java.io.Serializable;

/**
 * 添加图片的位置（左上角）、显示大小与文件名
 */
public class BitmapInfo implements Serializable {
    public float x, y;
    public int width, height;
    public String source;
    public int scale;
}
