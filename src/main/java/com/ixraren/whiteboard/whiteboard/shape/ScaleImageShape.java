/*
 * Pinch-style scaling of an ImageShape about a fixed origin, recorded as a ScaleImage command of
 * ScaleTrail steps. drag turns pointer movement into a factor, applyScale applies it to the source
 * image and logs it, and baseWidth and baseHeight follow the source's current size. restore
 * reapplies every recorded step, while replay and rewind swap the image between its current size
 * and the saved target size.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ixraren.whiteboard.whiteboard.bean.command.BitmapCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CommandFactory;
import com.ixraren.whiteboard.whiteboard.bean.command.ScaleTrail;
import com.ixraren.whiteboard.whiteboard.bean.command.TrailInfo;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片缩放图形
 */
public class ScaleImageShape extends ImageElement {
    private float originX, originY;
    private float lastX, lastY;
    private List<ScaleTrail> scaleTrails;
    private float baseWidth, baseHeight, targetWidth, targetHeight;

    public ScaleImageShape(int shapeId, float x, float y, Paint paint) {
        super(shapeId, x, y, paint);
    }

    public ScaleImageShape(int shapeId, float x, float y, Paint paint, Command command, Stopwatch clock, ImageShape source) {
        super(shapeId, 20, 20, paint, command, clock, source);
        originX = x;
        originY = y;
        readSize(source);
        // With one recorded x_scale of 2 and a source now 400 wide, the target width becomes 200.
        if (source != null && scaleTrails != null) {
            // The restore has already scaled the source, so the target is the size before it.
            for (ScaleTrail st : scaleTrails) {
                targetWidth /= st.x_scale;
                targetHeight /= st.y_scale;
            }
        }
    }

    @Override
    public void start(float x, float y) {
        lastX = x;
        lastY = y;
    }

    @Override
    protected void createCommand() {
        command = CommandFactory.createCommand("ScaleImage", clock, shapeId);
        scaleTrails = new ArrayList<ScaleTrail>();
        ((BitmapCommand) command).details = new TrailInfo(scaleTrails);
    }

    @Override
    public void drag(float x, float y) {
        float distance = length(x, y);
        float lastDistance = length(lastX, lastY);
        // The factor is the ratio of the points' distances from (0,0), not from the origin: moving
        // from (3,4) to (6,8) gives 2.
        float factor = distance / lastDistance;
        lastX = x;
        lastY = y;
        scaleBy(factor, factor);
    }

    public void scaleBy(float x, float y) {
        applyScale(x, y, true);
    }

    public void applyScale(float scaleX, float scaleY, boolean rec) {
        if (source != null) {
            Matrix mtx = new Matrix();
            mtx.postScale(scaleX, scaleY, originX, originY);

            source.applyMatrices(mtx);

            if (scaleTrails != null && rec) {
                // Only resetScale passes rec false, so resets are not recorded; each entry stores
                // the source's left and top after the scale.
                scaleTrails.add(new ScaleTrail(clock.getElapsedSeconds(), source.getLeft(), source.getTop(), originX, originY, scaleX, scaleY));
            }

            baseWidth = source.getWidth();
            baseHeight = source.getHeight();
        }
    }

    /**
     * 重放重置缩放
     */
    @Override
    public void replay() {
        resetScale();
    }

    /**
     * 回溯重置缩放
     */
    @Override
    public void rewind() {
        resetScale();
    }

    /**
     * 重置缩放
     */
    public void resetScale() {
        float oldWidth = baseWidth;
        float oldHeight = baseHeight;
        // Scales to the target and makes the old size the new target, so calls alternate: base 200
        // and target 100 scale by 0.5 to 100, then the next call scales by 2 back to 200.
        applyScale(targetWidth / baseWidth, targetHeight / baseHeight, false);
        setTarget(oldWidth, oldHeight);
    }

    /**
     * 记录目标宽高
     */
    private void setTarget(float x, float y) {
        targetWidth = x;
        targetHeight = y;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    public void setImage(ImageShape target, float newX, float newY) {
        setSource(target);
        originX = newX;
        originY = newY;
        // Base and target both become the target image's current size, so a reset before any drag
        // scales by 1.
        readSize(target);
    }

    private void readSize(ImageShape source) {
        if (source != null) {
            baseWidth = source.getWidth();
            baseHeight = source.getHeight();
            setTarget(baseWidth, baseHeight);
        }
    }

    public static float length(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void restore() {
        if (source != null) {
            scaleTrails = (List<ScaleTrail>) ((TrailInfo) ((BitmapCommand) command).details).trail;
            Matrix mtx;
            for (int i = 0; i < scaleTrails.size(); ++i) {
                ScaleTrail st = scaleTrails.get(i);
                // The drag reference point is scaled along with the image; each step pivots on its
                // own recorded origin.
                lastX *= st.x_scale;
                lastY *= st.y_scale;
                mtx = new Matrix();
                mtx.postScale(st.x_scale, st.y_scale, st.x_origin, st.y_origin);
                source.applyMatrices(mtx);
            }
        }
    }
}
