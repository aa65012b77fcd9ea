package com.ixraren.xuetuan.widget.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A zoomable picture on Fresco's drawee view: pinch to zoom (1x to 3x around the fingers), drag
 * while zoomed, double tap to zoom in or back, single tap and long press for the host. A newly
 * loaded picture (setImageSize) starts unzoomed.
 */
public class ImageSizeListener extends SimpleDraweeView implements GestureListener {

    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureTouchHandler touchHandler;
    private final GestureDetector tapDetector;
    private PhotoTapListener tapListener;

    public ImageSizeListener(Context context) {
        super(context);
        touchHandler = new ScaleGestureTouchHandler(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onPhotoTap(ImageSizeListener.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onScale(getScale() > 1f ? 1f / getScale() : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(PhotoTapListener listener) {
        this.tapListener = listener;
    }

    public void setImageSize(int width, int height) {
        matrix.reset();
        invalidate();
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        touchHandler.handleTouch(event);
        // While zoomed the picture keeps the drag; at 1x the pager may take it.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || touchHandler.isScaling());
        return true;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        keepInside();
    }

    @Override
    public void onScaleEnd() {
        keepInside();
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (getScale() > 1f) {
            matrix.postTranslate(dx, dy);
            keepInside();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The flung picture moves on a tenth of a second's worth.
        onDrag(-velocityX / 10f, -velocityY / 10f);
    }

    /** Keeps the zoomed view covering the view's box, so no edge comes inside it. */
    private void keepInside() {
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        values[Matrix.MTRANS_X] = Math.min(0f, Math.max(minX, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.min(0f, Math.max(minY, values[Matrix.MTRANS_Y]));
        matrix.setValues(values);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
