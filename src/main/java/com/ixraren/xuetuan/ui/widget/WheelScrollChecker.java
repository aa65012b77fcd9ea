package com.ixraren.xuetuan.ui.widget;

/**
 * Runs after a scroll of the wheel: once scrollY has stopped moving, snaps to the nearest row and
 * reports it as selected; while it still moves, checks again later.
 */
class WheelScrollChecker implements Runnable {

	final WheelView wheel;

	WheelScrollChecker(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		int y = wheel.getScrollY();
		if (y != wheel.lastScrollY) {
			wheel.settleScroll();
			return;
		}
		int row = y / wheel.itemHeight;
		if (y % wheel.itemHeight > wheel.itemHeight / 2) {
			row++;
		}
		wheel.smoothScrollTo(0, row * wheel.itemHeight);
		wheel.selectedPosition = row + wheel.offset;
		wheel.notifySelected();
	}
}
