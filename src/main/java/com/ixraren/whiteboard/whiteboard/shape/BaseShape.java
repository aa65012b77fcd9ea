/*
 * Base for whiteboard shapes, with a static id registry so callers can drag or finish a shape by
 * id alone. Subclasses supply start, drag, draw, restore and createCommand. The constructor calls
 * start and registers the shape; the replay constructor then sets command and clock and calls
 * restore. For a new shape, setShapeId must come before attach, since attach calls createCommand,
 * which reads the shapeId field.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

/**
 * 图形的基类
 */
abstract public class BaseShape {
    /**
     * Live shapes by id, filled by the constructor and emptied only by finishById; a new shape
     * with an id already present replaces the old entry.
     */
    private static SparseArray<BaseShape> shapes = new SparseArray<>();

    static public void dragById(int id, float newX, float newY) {
        BaseShape shape = getById(id);
        if (shape != null) {
            shape.drag(newX, newY);
        }
    }

    static public BaseShape getById(int id) {
        return shapes.get(id);
    }

    public static void endById(int id, float x, float y) {
        finishById(id, x, y, true);
    }

    /**
     * The entry is removed before the null check, so an unknown id does nothing; with
     * updateLocation false only the end time and onFinish run.
     */
    static public void finishById(int id, float x, float y, boolean updateLocation) {
        BaseShape shape = getById(id);
        shapes.remove(id);

        if (shape != null) {
            if (updateLocation) {
                shape.drag(x, y);
            }

            shape.command.endTime = shape.clock.getElapsedSeconds();

            shape.onFinish(x, y);
        }
    }

    protected void onFinish(float x, float y) {
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2, dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 跟时间关联
     */
    public void attach(Stopwatch clock) {
        this.clock = clock;
        createCommand();
    }

    /**
     * 设置图形实例的id
     *
     * @param id 图形id
     */
    public void setShapeId(int id) {
        shapeId = id;
    }

    /**
     * 将图形实例转换为JSONObject
     *
     * @return JSONObject 对象
     */
    public JSONObject toJson() {
        return command.toJSONObject();
    }

    abstract protected void createCommand();

    abstract public void start(float x, float y);

    abstract public void draw(Canvas canvas);

    abstract public void drag(float x, float y);

    abstract public void restore();

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    /**
     * Post-decrement: returns -1, then -2 and so on, so temporary ids stay negative.
     */
    public static int nextTempId() {
        return tempIdCounter--;
    }

    public final static int KIND_ZERO = 0;
    public final static int KIND_ONE = 1;
    public final static int KIND_TWO = 2;
    public final static int KIND_THREE = 3;
    public final static int KIND_FOUR = 4;
    public final static int KIND_FIVE = 5;
    public final static int KIND_SIX = 6;
    public final static int KIND_SEVEN = 7;
    public final static int KIND_EIGHT = 8;
    public final static int KIND_NINE = 9;

    protected int shapeId;
    protected Stopwatch clock;
    protected Paint paint;
    protected Command command;

    private static int tempIdCounter = -1;

    /**
     * The shapeId argument goes to the registry but is not stored in the field. start runs before
     * subclass field initializers, so a subclass field set in start must have no initializer.
     */
    public BaseShape(int shapeId, float x, float y, Paint paint) {
        this.paint = paint;
        if (paint != null) {
            paint.setAntiAlias(true);
        }
        start(x, y);
        shapes.put(shapeId, this);
    }

    /**
     * restore runs here, inside the super call chain, before any subclass constructor body.
     */
    public BaseShape(int shapeId, float x, float y, Paint paint, Command command, Stopwatch clock) {
        this(shapeId, x, y, paint);
        this.command = command;
        this.clock = clock;
        if (command != null) {
            restore();
        }
    }
}
