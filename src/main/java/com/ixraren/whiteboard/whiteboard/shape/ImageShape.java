/*
 * Bitmap drawn through an accumulated Matrix, with bounds kept as the image's transformed box for
 * hit tests and size reads. setBitmap places the untransformed bitmap at the offset from start or
 * drag, and applyMatrices post-concatenates each matrix while mapping bounds by the same one so
 * the two stay in step. After attach, setImageWithMatrices writes the final bounds into the
 * AddImage command's BitmapInfo; the replay constructor rebuilds the transform from the recorded
 * size.
 */
package com.ixraren.whiteboard.whiteboard.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixraren.whiteboard.whiteboard.WhiteboardScale;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CommandFactory;
import com.ixraren.whiteboard.whiteboard.util.MatrixUtils;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

/**
 * 图片
 */
public class ImageShape extends BaseShape {

    public Bitmap bitmap;
    /**
     * Null until a bitmap is set; the getters and contains read it without a check.
     */
    public RectF bounds;
    public Matrix matrix = new Matrix();
    public float offsetX;
    public float offsetY;
    private BitmapInfo info;

    public ImageShape(int shapeId, float x, float y, Paint paint) {
        super(shapeId, x, y, paint);
    }

    /**
     * 按命令中的宽高将图片移动到x、y处并缩放
     *
     * @param bitmap 图片
     */
    public ImageShape(int shapeId, float x, float y, Paint paint, Command command, Stopwatch clock, Bitmap bitmap) {
        super(shapeId, x, y, paint, command, clock);
        // The offsets are cleared so the bitmap starts at (0,0) before the translation to x, y.
        offsetX = 0;
        offsetY = 0;
        setBitmap(bitmap);
        applyMatrices(MatrixUtils.translationMatrix(x, y));
        BitmapCommand c = (BitmapCommand) command;
        // Scales about the top-left so the recorded size is reached: a 200x100 bitmap moved to
        // (50,60) with recorded 400x300 ends with bounds (50,60)-(450,360).
        applyMatrices(MatrixUtils.scaleMatrixAbout(((BitmapInfo) c.details).width / bounds.width(), ((BitmapInfo) c.details).height / bounds.height(), bounds.left, bounds.top));
    }

    @Override
    public void start(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    protected void createCommand() {
        command = CommandFactory.createCommand("AddImage", clock, shapeId);
        info = new BitmapInfo();
        ((BitmapCommand) command).details = info;
    }

    @Override
    public void drag(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * 插入图片
     *
     * @param bitmap 增加的图片
     * @param source 图片地址
     */
    public void setImage(Bitmap bitmap, String source) {
        // Centre first, then fit about the screen centre: on a 1080x1920 screen a 540x480 bitmap
        // is centred at (270,720), then scaled by 2 to bounds (0,480)-(1080,1440).
        setImageWithMatrices(bitmap, source, centerMatrix(bitmap), fitMatrix(bitmap, WhiteboardScale.screenWidth / 2f, WhiteboardScale.screenHeight / 2f));
    }

    /**
     * 将图片缩放至适应屏幕
     */
    private Matrix fitMatrix(Bitmap bitmap, float x, float y) {
        float factorW = (float) WhiteboardScale.screenWidth / bitmap.getWidth();
        float factorH = (float) WhiteboardScale.screenHeight / bitmap.getHeight();
        // Uses the smaller factor on both axes so the aspect ratio holds and the whole image fits;
        // small images are enlarged.
        return MatrixUtils.scaleMatrixAbout(Math.min(factorW, factorH), Math.min(factorW, factorH), x, y);
    }

    /**
     * 将图片放在屏幕中间
     */
    private Matrix centerMatrix(Bitmap bitmap) {
        return MatrixUtils.translationMatrix((WhiteboardScale.screenWidth - bitmap.getWidth()) / 2f, (WhiteboardScale.screenHeight - bitmap.getHeight()) / 2f);
    }

    /**
     * @param bitmap     增加的图片
     * @param source     图片地址
     * @param matrices_s 一系列变换矩阵
     */
    public void setImageWithMatrices(Bitmap bitmap, String source, Matrix... matrices_s) {
        setBitmap(bitmap);
        for (int i = 0; i < matrices_s.length; i++) {
            applyMatrices(matrices_s[i]);
        }
        // info is null unless createCommand or restore has set it, so without attach nothing is
        // recorded.
        if (info != null) {
            info.scale = 1;
            info.height = Math.round(bounds.height());
            info.width = Math.round(bounds.width());
            info.source = source;
            info.x = bounds.left;
            info.y = bounds.top;
        }
    }

    private void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.bitmap = bitmap;
            this.bounds = new RectF((int) offsetX, (int) offsetY, (int) (offsetX + bitmap.getWidth()), (int) offsetY + bitmap.getHeight());
        }
    }

    /**
     * 图片内部判定
     * @param x_s x坐标
     * @param y_s y坐标
     * @return 是否在图片内
     */
    public boolean contains(float x_s, float y_s) {
        // Coordinates are truncated before the test; RectF.contains counts the left and top edges
        // as inside but not the right and bottom ones.
        return bounds.contains((int) x_s, (int) y_s);
    }

    public void applyMatrices(Matrix... matrices_s) {
        if (matrices_s != null && bounds != null) {
            for (int i = 0; i < matrices_s.length; i++) {
                Matrix mtx = matrices_s[i];
                // Post-concatenation applies each matrix after those already applied, in the given
                // order; a rotation leaves bounds as the enclosing axis-aligned box.
                matrix.postConcat(mtx);
                mtx.mapRect(bounds);
            }
        }
    }

    public float getLeft() {
        return bounds.left;
    }

    public float getTop() {
        return bounds.top;
    }

    public float getWidth() {
        return bounds.width();
    }

    public float getHeight() {
        return bounds.height();
    }

    @Override
    public void restore() {
        if (command != null) {
            info = (BitmapInfo) ((BitmapCommand) command).details;
        }
    }
}
