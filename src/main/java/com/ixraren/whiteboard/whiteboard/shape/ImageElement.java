/*
 * Base class for shapes that act on an existing ImageShape, such as moving or scaling it;
 * subclasses define how that effect is rewound and replayed.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Paint;

import com.ixraren.whiteboard.whiteboard.bean.command.BitmapCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

/**
 * 创建图片相关操作元素的基类
 */
public abstract class ImageElement extends BaseShape {
    protected ImageShape source; // 关联的原图片Shape

    public ImageElement(int shapeId, float x, float y, Paint paint) {
        super(shapeId, x, y, paint);
    }

    /**
     * The fields are set before restore() so that a subclass's restore can read the source, the
     * clock and the recorded command. This restore runs inside the superclass constructor, before
     * the subclass constructor body. A null command skips restoring.
     */
    public ImageElement(int shapeId, float x, float y, Paint paint, Command cmd, Stopwatch book,
                        ImageShape source) {
        this(shapeId, x, y, paint);
        this.source = source;
        clock = book;
        command = cmd;
        if (command != null) {
            restore();
        }
    }

    /**
     * 为当前Element设置关联的Source Shape
     * @param source 关联的原图片Shape
     */
    public void setSource(ImageShape source) {
        // With a non-null source, the command's media ID is copied from the source's command,
        // tying this operation to that image. Both commands must be BitmapCommand or the casts
        // throw ClassCastException. A null source leaves everything unchanged.
        if (source != null) {
            this.source = source;
            ((BitmapCommand)command).mediaID = ((BitmapCommand)source.command).mediaID;
        }
    }

    public ImageShape getSource() {
        return source;
    }

    /**
     * 将图片及其相关操作还原到操作之前的状态
     * 例如移动图片操作就是将图片还原到移动之前的位置
     */
    public abstract void rewind();

    /**
     * 将图片及其相关操作重播一次
     */
    public abstract void replay();
}
