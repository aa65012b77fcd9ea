/*
 * ScrollView that lets its first child be dragged past the top or bottom edge and animates it back
 * on release. dispatchTouchEvent does the work: at an edge, the first move records the child's
 * bounds, later moves shift the child by half the finger travel, and up or cancel restores the
 * recorded bounds. Normal scrolling still runs because every event is passed on to ScrollView.
 */
package com.ixraren.xuetuan.widget.self;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled at its edges and springs back on
 * release
 */
public class TupoScrollView extends ScrollView {
	private static final int DRAG_DIVISOR = 2;

	private float lastTouchY;
	private Rect originalBounds = new Rect();
	private View contentView;

	public TupoScrollView(Context context) {
		super(context);
	}

	public TupoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView != null) {
			onDrag(ev);
		}
		return super.onTouchEvent(ev);
	}

	public void onDrag(MotionEvent ev) {
	}

	public void restoreContent() {
		TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(),
				originalBounds.top);
		ta.setDuration(300);
		contentView.startAnimation(ta);
		contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right,
				originalBounds.bottom);
		// An empty rect marks the not-pulled state that isPulled tests.
		originalBounds.setEmpty();
	}

	public boolean isPulled() {
		return !originalBounds.isEmpty();
	}

	public boolean isAtEdge() {
		// True at either end of the scroll range: with a 1500-pixel child in a 1000-pixel view,
		// that is scrollY 0 or 500.
		int textViewHeight = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		if (scrollY == 0 || scrollY == textViewHeight) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isPulled()) {
				restoreContent();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			float preY = lastTouchY;
			float nowY = event.getY();
			// The cast binds before the division: a finger moving from y 100 to y 60 gives 40 / 2
			// = 20, which moves the child up 20 pixels.
			int deltaY = (int) (preY - nowY) / DRAG_DIVISOR;
			lastTouchY = nowY;
			if (contentView != null && isAtEdge()) {
				if (originalBounds.isEmpty()) {
					originalBounds.set(contentView.getLeft(), contentView.getTop(),
							contentView.getRight(), contentView.getBottom());
				} else {
					int top = contentView.getTop() - deltaY;
					int bottom = contentView.getBottom() - deltaY;
					contentView.layout(contentView.getLeft(), top, contentView.getRight(), bottom);
				}
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
