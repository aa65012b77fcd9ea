package com.ixraren.xuetuan.ui.widget;

/**
 * Runs scrollDelay ms after a release: while the wheel still moves it checks again; once it stands
 * it snaps to the nearest row, makes that row the selection and reports it.
 */
class WheelScrollChecker implements Runnable {

	final WheelView wheel;

	WheelScrollChecker(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		int newY = wheel.getScrollY();
		if (wheel.lastScrollY != newY) {
			wheel.lastScrollY = newY;
			wheel.postDelayed(this, wheel.scrollDelay);
			return;
		}
		int row = newY / wheel.itemHeight;
		if (newY % wheel.itemHeight > wheel.itemHeight / 2) {
			row++;
		}
		wheel.smoothScrollTo(0, row * wheel.itemHeight);
		wheel.selectedPosition = row + wheel.offset;
		wheel.notifySelected();
	}

}
