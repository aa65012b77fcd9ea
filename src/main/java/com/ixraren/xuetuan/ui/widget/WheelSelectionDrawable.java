package com.ixraren.xuetuan.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** The wheel's background: a line above and a line below the centre row, across the wheel. */
class WheelSelectionDrawable extends Drawable {

	final WheelView wheel;

	WheelSelectionDrawable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void draw(Canvas canvas) {
		int[] bounds = wheel.getItemBounds();
		canvas.drawLine(0, bounds[0], wheel.viewWidth, bounds[0], wheel.linePaint);
		canvas.drawLine(0, bounds[1], wheel.viewWidth, bounds[1], wheel.linePaint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
