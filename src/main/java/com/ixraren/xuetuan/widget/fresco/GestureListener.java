package com.ixraren.xuetuan.widget.fresco;

/**
 * What ScaleGestureTouchHandler reports: pinch scale around a focus, its end, drags and flings.
 */
public interface GestureListener {

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
