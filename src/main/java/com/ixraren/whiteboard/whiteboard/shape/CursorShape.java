/*
 * Cursor image that follows the pointer and records each move as a timed Trail point.
 * createCommand builds a Cursor command whose CursorInfo shares the same trail list, so points
 * added by moveTo and setCursorImage land in the recorded command directly. In replay, restore
 * takes the trail from the command and puts the cursor at its last point, and the shape stays
 * hidden.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CommandFactory;
import com.ixraren.whiteboard.whiteboard.bean.command.CursorInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.DetailCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.Trail;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标游标
 */
public class CursorShape extends BaseShape {

    private float posX, posY;
    private Bitmap cursorImage;
    /**
     * Same list object as the command's CursorInfo.trail once createCommand or restore has run;
     * null before.
     */
    private List<Trail> trail;

    private boolean visible = true;

    public CursorShape(int shapeId, float x, float y, Paint paint) {
        super(shapeId, x, y, paint);
    }

    /**
     * 创建游标
     *
     * @param x           坐标x
     * @param y           坐標y
     * @param paint       画笔
     * @param command     命令
     * @param clock       計時器
     * @param cursorImage 光標
     */
    public CursorShape(int shapeId, float x, float y, Paint paint, Command command, Stopwatch clock, Bitmap cursorImage) {
        super(shapeId, x, y, paint, command, clock);
        this.cursorImage = cursorImage;
        // Needed because the visible = true initializer runs after the super constructor, undoing
        // the false set by restore.
        visible = false;
    }

    @Override
    public void start(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    @Override
    public void restore() {
        if (trail == null && command instanceof DetailCommand
                && ((DetailCommand) command).details instanceof CursorInfo) {
            trail = ((CursorInfo) ((DetailCommand) command).details).trail;
        }
        if (trail != null && trail.size() > 0) {
            Trail last = trail.get(trail.size() - 1);
            posX = last.x;
            posY = last.y;
        }
        visible = false;
    }

    @Override
    public void drag(float newX, float newY) {
        if (cursorImage != null) {
            // Without an image, drags are ignored and nothing is recorded.
            moveTo(newX, newY, clock.getElapsedSeconds());
        }
    }

    private void moveTo(float newX, float newY, int time) {
        // Centres the image on the point using integer halves: a 31-pixel-wide image at x=100
        // gives posX 85. The trail stores the pointer point, not the corner.
        posX = newX - cursorImage.getWidth() / 2;
        posY = newY - cursorImage.getHeight() / 2;
        if (trail != null)
            trail.add(new Trail(time, newX, newY));
    }

    @Override
    public void draw(Canvas canvas) {
        if (cursorImage != null && visible) {
            canvas.drawBitmap(cursorImage, posX, posY, null);
        }
    }

    @Override
    protected void onFinish(float x, float y) {
        visible = false;
    }

    @Override
    protected void createCommand() {
        command = CommandFactory.createCommand("Cursor", clock, shapeId);
        CursorInfo cursorInfo = new CursorInfo();
        cursorInfo.style = "Arrow";
        trail = new ArrayList<Trail>();
        cursorInfo.trail = trail;
        ((DetailCommand) command).details = cursorInfo;
    }

    /**
     * 设置光标的大小和样式
     *
     * @param cursorImage 图片信息
     */
    public void setCursorImage(Bitmap cursorImage) {
        this.cursorImage = cursorImage;
        // Shifts the current position by half the image size and records that shifted corner as a
        // trail point.
        posX -= cursorImage.getWidth() / 2;
        posY -= cursorImage.getHeight() / 2;
        if (trail != null)
            trail.add(new Trail(clock.getElapsedSeconds(), posX, posY));
    }
}
