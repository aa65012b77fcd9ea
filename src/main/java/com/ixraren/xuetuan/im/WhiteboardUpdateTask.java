/*
 * Runnable whose run method only hides the mask of the whiteboard view it holds.
 */
package com.ixraren.xuetuan.im;

class WhiteboardUpdateTask implements Runnable {
	final CourseWhiteboardView whiteboardView;
	
	WhiteboardUpdateTask(CourseWhiteboardView whiteboardView) {
		this.whiteboardView = whiteboardView;
	}

	@Override
	public void run() {
		whiteboardView.hideMask();
	}
}
