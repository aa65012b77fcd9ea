package com.ixraren.xuetuan.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** The wheel's background: a line above and below the centre row, over the middle two thirds. */
class WheelSelectionDrawable extends Drawable {

	final WheelView wheel;

	WheelSelectionDrawable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void draw(Canvas canvas) {
		int[] bounds = wheel.getItemBounds();
		float left = wheel.viewWidth / 6f;
		float right = wheel.viewWidth * 5 / 6f;
		canvas.drawLine(left, bounds[0], right, bounds[0], wheel.linePaint);
		canvas.drawLine(left, bounds[1], right, bounds[1], wheel.linePaint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

}
