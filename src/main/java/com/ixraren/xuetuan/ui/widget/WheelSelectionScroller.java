package com.ixraren.xuetuan.ui.widget;

/** Scrolls the wheel so that the item at the given position (counting real items) is in the centre row. */
class WheelSelectionScroller implements Runnable {

	final WheelView wheel;
	final int position;

	WheelSelectionScroller(WheelView wheel, int position) {
		this.wheel = wheel;
		this.position = position;
	}

	@Override
	public void run() {
		wheel.smoothScrollTo(0, position * wheel.itemHeight);
	}

}
