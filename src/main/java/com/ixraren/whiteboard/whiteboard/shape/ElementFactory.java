/*
 * Builds whiteboard shapes in two ways: create() makes a new live shape from an integer tool type
 * at a touch point, and createFromCommand() rebuilds a shape from a recorded command for playback.
 * Both give the shape a Stopwatch, create() through attach() and the other through the shape
 * constructors that take the command and the clock. createFromCommand() mostly uses the first
 * recorded point of the command's payload as the shape's starting position. It returns null when
 * it cannot build a shape.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.ixraren.whiteboard.Resources2;
import com.ixraren.whiteboard.whiteboard.WhiteboardSurface;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CursorInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.DetailCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.PathInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.ScaleTrail;
import com.ixraren.whiteboard.whiteboard.bean.command.Trail;
import com.ixraren.whiteboard.whiteboard.bean.command.TrailInfo;
import com.ixraren.whiteboard.whiteboard.util.BitmapUtils;
import com.ixraren.whiteboard.whiteboard.util.PaintFactory;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

import java.io.File;

/**
 * 用来创建白板的元素的工厂类
 */
public class ElementFactory {

    /**
     * 创建新的图形Shape
     * @param pointId 图形的ID
     * @param x 开始点的X坐标
     * @param y 开始点的Y坐标
     * @param paint 用于绘制图形的Paint对象
     * @param shapeType 图形的类型
     * @param clock 计时器，用于设置图形的相关时间属性
     * @param pageNumber 图形所处的页面
     * @return 生成的Shape对象
     */
    public static BaseShape create(int pointId, float x, float y, Paint paint,
                                   int shapeType, Stopwatch clock, int pageNumber) {
        // The shapeType codes map as follows: 0 pencil, 1 line, 2 circle, 3 rectangle, 4 image
        // move, 5 eraser, 6 cursor, 7 image, 8 image scale, 9 group.
        BaseShape shape = null;
        switch (shapeType) {
            case 0:
                shape = new PencilShape(pointId, x, y, paint);
                break;
            case 1:
                shape = new LineShape(pointId, x, y, paint);
                break;
            case 2:
                shape = new CircleShape(pointId, x, y, paint);
                break;
            case 3:
                shape = new RectShape(pointId, x, y, paint);
                break;
            case 4:
                shape = new MoveImageElement(pointId, x, y, paint);
                break;
            case 5:
                // 橡皮擦
                paint = new Paint(paint);
                paint.setStrokeWidth(20);
                paint.setColor(WhiteboardSurface.ERASER_COLOR);
                // DST_OUT removes existing pixels under the stroke in proportion to the stroke's
                // alpha, so this 20-wide pencil erases instead of painting.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                PencilShape pencil = new PencilShape(pointId, x, y, paint);
                pencil.setRubber(true);
                shape = pencil;
                break;
            case 6:
                shape = new CursorShape(pointId, x, y, paint);
                break;
            case 7:
                shape = new ImageShape(pointId, x, y, null);
                break;
            case 8:
                shape = new ScaleImageShape(pointId, x, y, paint);
                break;
            case 9:
                shape = new GroupShape();
                break;
        }
        // The page number is stored through setShapeId, and attach hands the shape the clock.
        shape.setShapeId(pageNumber);
        shape.attach(clock);
        return shape;
    }

    /**
     * 根据指定的Command创建对应的Shape
     * @param context Context对象，用于访问资源
     * @param command 用于创建Shape的Command
     * @param clock 用于创建Shape的计时器
     * @return 创建得到的Shape
     */
    public static BaseShape createFromCommand(Context context, Command command, ImageShape source,
                                              Stopwatch clock, File coursePath) {
        // shape stays null for any command type not handled below, such as Undo, Redo, ChangePage
        // or NewPage. It also stays null for an empty trail or an unreadable image, so callers
        // must cope with a null result.
        BaseShape shape = null;
        switch (command.command) {
            case Command.COMMAND_PENCIL:
            {
                // 检查条件
                DetailCommand d = (DetailCommand) command;
                // Only strokes with at least one point are rebuilt. The first point becomes the
                // shape's start, and the whole command is passed along with it.
                if (((PathInfo)d.details).trail.size() > 0) {
                    // 创建画笔
                    Trail trail = ((PathInfo)d.details).trail.get(0);
                    // The stroke colour is a string parsed by Color.parseColor, which throws
                    // IllegalArgumentException for a string it does not recognise. Rubber strokes
                    // get DST_OUT, so playback erases just as the live eraser did.
                    Paint paint = PaintFactory.createPaint(Color.parseColor(((PathInfo)d.details).color),
                            ((PathInfo)d.details).thickness);
                    if (((PathInfo)d.details).rubber) {
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    }
                    // 创建Shape
                    shape = new PencilShape(
                            BaseShape.nextTempId(),
                            trail.x,
                            trail.y,
                            paint,
                            d,
                            clock);
                }
            }
                break;
            case Command.COMMAND_MOVE_IMAGE:
            {
                // 检查条件
                BitmapCommand bc = (BitmapCommand) command;
                // A move acts on the image passed in as source; if that is null, MoveImageElement
                // skips moving anything.
                if (((TrailInfo)bc.details).trail.size() > 0) {
                    // 创建Shape
                    Trail trail = ((TrailInfo)bc.details).trail.get(0);
                    shape = new MoveImageElement(
                            BaseShape.nextTempId(),
                            trail.x,
                            trail.y,
                            null,
                            bc,
                            clock,
                            source);
                }
            }
                break;
            case Command.COMMAND_ADD_IMAGE:
            {
                // 创建Shape
                BitmapCommand bc = (BitmapCommand) command;
                // The image file is looked up by its recorded name, resolved against coursePath.
                File file = new File(coursePath, ((BitmapInfo)bc.details).source);
                // There is no empty-trail check here; only a picture that cannot be read builds no
                // shape.
                Bitmap bitmap = BitmapUtils.loadBitmap(context, file);
                if (bitmap == null) {
                    break;
                }
                // An added image is placed at the x and y stored in its BitmapInfo rather than at
                // a trail point.
                shape = new ImageShape(
                        BaseShape.nextTempId(),
                        ((BitmapInfo)bc.details).x,
                        ((BitmapInfo)bc.details).y,
                        null,
                        bc,
                        clock,
                        bitmap);
            }
                break;
            case Command.COMMAND_SCALE_IMAGE:
            {
                // 检查条件
                BitmapCommand bc = (BitmapCommand) command;
                if (((TrailInfo)bc.details).trail.size() > 0) {
                    // 创建Shape
                    ScaleTrail trail = (ScaleTrail) ((TrailInfo)bc.details).trail.get(0);
                    shape = new ScaleImageShape(
                            BaseShape.nextTempId(),
                            trail.x_origin,
                            trail.y_origin,
                            null,
                            bc,
                            clock,
                            source);
                }
            }
                break;
            case Command.COMMAND_CLEAR:
                // A clear command becomes a GroupShape at the origin with no paint.
                shape = new GroupShape(0, 0, 0, null, command, clock);
                break;
            case Command.COMMAND_CURSOR:
            {
                // 检查条件
                DetailCommand d = (DetailCommand) command;
                if (((CursorInfo)d.details).trail.size() > 0) {
                    Trail trail = ((CursorInfo)d.details).trail.get(0);
                    // 创建Shape
                    Bitmap bitmap = BitmapUtils.createScaledBitmapFromResource(context,
                            Resources2.Drawable.cursor,
                            context.getResources().getDimension(Resources2.Dimen.cursor_size));
                    shape = new CursorShape(BaseShape.nextTempId(), trail.x, trail.y, null, d, clock,
                            bitmap);
                }
            }
                break;
        }
        return shape;
    }
}
