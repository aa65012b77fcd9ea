/*
 * Freehand stroke that extends an Android Path on each drag and records timed points in a Pencil
 * command. createCommand captures stroke width, colour and the rubber flag at attach time and
 * shares its trail list with the command's PathInfo, so setRubber must come before attach to be
 * recorded. restore rebuilds the path from a recorded trail.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixraren.whiteboard.whiteboard.WhiteboardScale;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CommandFactory;
import com.ixraren.whiteboard.whiteboard.bean.command.DetailCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.PathInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.Trail;
import com.ixraren.whiteboard.whiteboard.util.ColorUtils;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 铅笔
 */
public class PencilShape extends BaseShape {

    private Path path;
    private List<Trail> trails;
    private Trail lastTrail;
    private boolean rubber;
    private long lastTime;

    public final static int FLAG_EIGHT = 8;
    public final static int FLAG_FOUR = 4;
    public final static int FLAG_TWO = 2;
    public final static int FLAG_ONE = 1;

    public PencilShape(int shapeId, float x, float y, Paint paint) {
        super(shapeId, x, y, paint);
    }

    public PencilShape(int shapeId, float x, float y, Paint paint, Command command, Stopwatch clock) {
        super(shapeId, x, y, paint, command, clock);
    }

    @Override
    public void start(float x, float y) {
        path = new Path();
        path.moveTo(x, y);
        // Adds a zero-length segment, so the path is not empty even if no drag follows.
        path.lineTo(x, y);
        lastTrail = new Trail(0, x, y);
    }

    @Override
    protected void createCommand() {
        command = CommandFactory.createCommand("Pencil", clock, shapeId);
        PathInfo info = new PathInfo();
        info.rubber = rubber;
        info.thickness = (int) paint.getStrokeWidth();
        String hexColor = ColorUtils.colorToHex(paint.getColor());
        info.color = hexColor;
        trails = new ArrayList<Trail>();
        // The first point, made in start with time 0, takes the command's start time.
        lastTrail.time = command.startTime;
        addTrail(lastTrail, System.currentTimeMillis());
        info.trail = trails;
        ((DetailCommand) command).details = info;
    }

    @Override
    public void restore() {
        trails = ((PathInfo) ((DetailCommand) command).details).trail;
        rubber = ((PathInfo) ((DetailCommand) command).details).isRubber();
        // Starts at index 1 because start already began the path at the constructor's x, y.
        for (int i = 1; i < trails.size(); ++i) {
            Trail t = trails.get(i);
            path.lineTo(t.x, t.y);
        }
    }

    @Override
    public void drag(float x, float y) {
        final long now = System.currentTimeMillis();

        // 节流：至少间隔3毫秒才记录一个点
        if (!WhiteboardScale.sizeChanged || now - lastTime >= 3) {
            path.lineTo(x, y);
            addTrail(new Trail(clock.getElapsedSeconds(), x, y), now);
        }
    }

    private void addTrail(Trail trail, long when) {
        // Before attach trails is null, so drags extend the path without recording points or
        // updating lastTime.
        if (trails != null) {
            trails.add(trail);
            lastTime = when;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public void setRubber(boolean rubber) {
        this.rubber = rubber;
    }

    public final static int THRESHOLD_TWENTY = 20;
    public final static int STEP_THREE = 3;
}
