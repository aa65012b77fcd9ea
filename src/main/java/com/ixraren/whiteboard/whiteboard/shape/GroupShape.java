/*
 * Container that takes over lists of shapes and images from a caller and hands them back later; it
 * draws, moves and restores nothing itself. Its command comes from
 * CommandFactory.createClearCommand.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CommandFactory;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

import java.util.LinkedList;
import java.util.List;

/**
 * 组合图形
 */
public class GroupShape extends BaseShape {
    private LinkedList<BaseShape> shapes = new LinkedList<>();
    private LinkedList<ImageShape> images = new LinkedList<>();


    public GroupShape(int shapeId, float x, float y, Paint paint) {
        super(shapeId, x, y, paint);
    }

    public GroupShape(int shapeId, float x, float y, Paint paint, Command command, Stopwatch clock) {
        super(shapeId, x, y, paint, command, clock);
    }

    /**
     * 创建一个空的组合图形实例
     */
    public GroupShape() {
        // Registers under id 0 in the shared registry, replacing any shape already there, and has
        // no paint.
        super(0, 0, 0, null);
    }

    /**
     * 将多个图形与多个图片移入组合图形
     */
    public void absorb(List<BaseShape> shapes, List<ImageShape> images) {
        // Moves rather than copies: the caller's lists are emptied after their items are appended.
        this.shapes.addAll(shapes);
        this.images.addAll(images);
        shapes.clear();
        images.clear();
    }

    /**
     * 展开聚合图形为多个图形与多个图片
     */
    public void drainTo(List<BaseShape> shapes, List<ImageShape> images) {
        // Appends to the caller's lists, then empties this group, so a second call adds nothing.
        shapes.addAll(this.shapes);
        images.addAll(this.images);
        this.shapes.clear();
        this.images.clear();
    }

    @Override
    protected void createCommand() {
        command = CommandFactory.createClearCommand(clock, shapeId);
    }

    @Override
    public void drag(float x, float y) {

    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void start(float x, float y) {

    }

    @Override
    public void restore() {

    }
}
