/*
 * Records and replays one drag of an image. While dragging, each pointer move translates the
 * source ImageShape by the pointer's change and logs the image's top-left corner with the elapsed
 * time in a trail list shared with the command. When built from a recorded command, restore()
 * walks that trail to move the source through each logged position. rewind() and replay() both
 * call resetToStart(), which toggles the image between the drag's start and end positions.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ixraren.whiteboard.whiteboard.bean.command.BitmapCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CommandFactory;
import com.ixraren.whiteboard.whiteboard.bean.command.Trail;
import com.ixraren.whiteboard.whiteboard.bean.command.TrailInfo;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 白板中的单次图片移动操作
 */
public class MoveImageElement extends ImageElement {
    private List<Trail> trails; // 记录被移动图片的轨迹
    private float startX, startY; // 移动操作开始时被移动图片的位置
    private float currentX, currentY; // 被移动图片当前位置

    public MoveImageElement(int pointId, float x, float y, Paint paint) {
        super(pointId, x, y, paint);
    }

    public MoveImageElement(int pointId, float x, float y, Paint paint, Command cmd, Stopwatch book,
                            ImageShape source) {
        super(pointId, x, y, paint, cmd, book, source);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(float x, float y) {
        currentX = x;
        currentY = y;
        setStart(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createCommand() {
        // shapeId is passed as the page number; ElementFactory.create stores the page number
        // through setShapeId.
        command = CommandFactory.createCommand(Command.COMMAND_MOVE_IMAGE, clock, shapeId);
        // The same list object goes into the TrailInfo, so points that drag adds later appear in
        // the command's details.
        trails = new ArrayList<>();
        ((BitmapCommand)command).details = new TrailInfo(trails);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drag(float x, float y) {
        moveAndRecord(x, y, true);
    }

    /**
     * 将图片移动到指定位置，并有选择的决定是否记录该次移动
     * @param x 指定位置的水平坐标
     * @param y 指定位置的垂直坐标
     * @param record 是否记录该次移动
     */
    public void moveAndRecord(float x, float y, boolean record) {
        // The image is translated by the pointer's change since the last call, not moved to an
        // absolute spot. For example, from current (100, 50) to (110, 45) it moves by (10, -5).
        // The trail stores the image's left and top after the move, not the pointer position.
        // Without a source, only the tracked pointer position is updated.
        if (source != null) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(x - currentX, y - currentY);
            source.applyMatrices(matrix);
            if (trails != null && record) {
                trails.add(new Trail(clock.getElapsedSeconds(), source.getLeft(), source.getTop()));
            }
        }
        currentX = x;
        currentY = y;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void rewind() {
        resetToStart();
    }

    /**
     * 将图片移动到初始的准备移动状态
     * 即{@link #start(float, float)}被调用时的位置，并将移动前的位置设为新的起点
     */
    public void resetToStart() {
        // Example: start (0, 0) and current (30, 20). The image moves by (-30, -20) without
        // recording, current becomes (0, 0) and start becomes (30, 20), so the next call moves it
        // back to (30, 20).
        float tempX = currentX;
        float tempY = currentY;
        moveAndRecord(startX, startY, false);
        // 设置新的起点
        setStart(tempX, tempY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void replay() {
        resetToStart();
    }

    /**
     * 设置单次移动的开始点，即图片的初始位置
     * @param x 初始位置的水平坐标
     * @param y 初始位置的垂直坐标
     */
    private void setStart(float x, float y) {
        startX = x;
        startY = y;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restore() {
        // Replays the recorded trail onto the source. Each point translates the image by its
        // offset from the tracked position, and the tracked position is then reread from the
        // image's left and top. It starts from currentX and currentY as they are at the call,
        // which are 0 when reached from the constructor.
        if (source != null) {
            trails = (List<Trail>)((TrailInfo)((BitmapCommand)this.command).details).trail;
            for (int i = 0; i < trails.size(); ++i) {
                Trail trail = trails.get(i);
                Matrix matrix = new Matrix();
                matrix.setTranslate(trail.x - currentX, trail.y - currentY);
                source.applyMatrices(matrix);
                currentX = source.getLeft();
                currentY = source.getTop();
            }
        }
    }
}
