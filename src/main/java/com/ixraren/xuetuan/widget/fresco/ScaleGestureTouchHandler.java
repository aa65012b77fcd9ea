/*
 * Turns a raw MotionEvent stream into scale, drag and fling callbacks on a GestureListener. Each
 * event given to handleTouch goes first to the platform ScaleGestureDetector, which calls back
 * onScale and onScaleEnd. It then passes through updatePointerState, which tracks which pointer
 * drives dragging, and then handleMotion, which measures that pointer's movement. Drag and
 * velocity state stay in fields between calls, so every event of a gesture, starting with
 * ACTION_DOWN, must pass through handleTouch in order.
 */
package com.ixraren.xuetuan.widget.fresco;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ScaleGestureTouchHandler implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector scaleDetector;
    private final GestureListener listener;
    private final float minFlingVelocity;
    private final float touchSlop;
    private VelocityTracker velocityTracker;
    private boolean dragStarted;
    /**
     * Id of the pointer that drives dragging, or INVALID_POINTER_ID between gestures.
     * activePointerIndex is that pointer's index within the current event, and it is looked up
     * again for every event because indices shift as fingers go down and up.
     */
    private int activePointerId = INVALID_POINTER_ID;
    private int activePointerIndex = 0;
    /**
     * Last position of the active pointer, used as the origin of the next drag delta. Before a
     * drag starts it stays at the ACTION_DOWN point, so small moves add up against the touch slop.
     */
    float lastFocusX;
    float lastFocusY;
    private static final int INVALID_POINTER_ID = -1;

    public ScaleGestureTouchHandler(Context context, GestureListener listener) {
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = (float) configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // NaN or infinite factors are not forwarded. Returning false then tells the detector the
        // event was not handled, so it keeps adding the span change into the next factor.
        float scaleFactor = detector.getScaleFactor();
        boolean eaten = false;
        if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
            this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
            eaten = true;
        }
        return eaten;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on and deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        this.listener.onScaleEnd();
    }

    public boolean isScaling() {
        return this.scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return this.dragStarted;
    }

    private float getPointerX(MotionEvent ev) {
        float x;
        try {
            // Uses the index that updatePointerState resolved for this same event.
            x = MotionEventCompat.getX(ev, this.activePointerIndex);
        } catch (Exception e) {
            // Fall back to the first pointer when the active index is invalid
            x = ev.getX();
        }
        return x;
    }

    private float getPointerY(MotionEvent ev) {
        float y;
        try {
            y = MotionEventCompat.getY(ev, this.activePointerIndex);
        } catch (Exception e) {
            // Fall back to the first pointer when the active index is invalid
            y = ev.getY();
        }
        return y;
    }

    public boolean handleTouch(MotionEvent event) {
        // The scale detector sees the event before the pointer bookkeeping runs. Pointer state is
        // updated before motion is measured, so handleMotion reads coordinates from the right
        // index. It always returns true to claim the whole stream.
        this.scaleDetector.onTouchEvent(event);
        int action = MotionEventCompat.getActionMasked(event);
        this.updatePointerState(action, event);
        this.handleMotion(action, event);
        return true;
    }

    private void updatePointerState(int action, MotionEvent event) {
        int pointerIndex;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerIndex = MotionEventCompat.getActionIndex(event);
                int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                if (pointerId == this.activePointerId) {
                    // When the active finger lifts, the other of the first two pointers takes over
                    // and lastFocus moves to it. The next ACTION_MOVE delta is then measured from
                    // that finger, instead of jumping by the distance between the two fingers.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                    this.lastFocusX = MotionEventCompat.getX(event, newPointerIndex);
                    this.lastFocusY = MotionEventCompat.getY(event, newPointerIndex);
                }
        }

        // findPointerIndex expects a pointer id, so the active id is passed, falling back to id 0
        // after UP or CANCEL. The resulting index can be -1 when that id is not in the event, and
        // that is the case the getPointer fallbacks handle.
        pointerIndex = this.activePointerId != INVALID_POINTER_ID ? this.activePointerId : 0;
        this.activePointerIndex = MotionEventCompat.findPointerIndex(event, pointerIndex);
    }

    private void handleMotion(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.velocityTracker = VelocityTracker.obtain();
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                }

                this.lastFocusX = this.getPointerX(event);
                this.lastFocusY = this.getPointerY(event);
                this.dragStarted = false;
                break;
            case MotionEvent.ACTION_UP:
                if (this.dragStarted && this.velocityTracker != null) {
                    this.lastFocusX = this.getPointerX(event);
                    this.lastFocusY = this.getPointerY(event);
                    this.velocityTracker.addMovement(event);
                    // Units of 1000 give velocities in pixels per second. A fling fires only when
                    // the faster axis reaches the system minimum, and both velocities are passed
                    // negated.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float vX = this.velocityTracker.getXVelocity();
                    float vY = this.velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                        this.listener.onFling(this.lastFocusX, this.lastFocusY, -vX, -vY);
                    }
                }

                // The tracker is recycled after every ACTION_UP, fling or not, so the pooled
                // tracker is not held past the gesture.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = this.getPointerX(event);
                float y = this.getPointerY(event);
                float dx = x - this.lastFocusX;
                float dy = y - this.lastFocusY;
                if (!this.dragStarted) {
                    // Example: with a touch slop of 8 px, a move of dx 6 and dy 8 from the down
                    // point gives a distance of 10. Dragging starts, and this same move is
                    // reported. Once set, the flag stays true until the next ACTION_DOWN.
                    this.dragStarted = Math.sqrt((double) (dx * dx + dy * dy)) >= (double) this.touchSlop;
                }

                // Deltas are relative to the previous reported move, and the tracker only receives
                // moves made while dragging.
                if (this.dragStarted) {
                    this.listener.onDrag(dx, dy);
                    this.lastFocusX = x;
                    this.lastFocusY = y;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
        }

    }
}
