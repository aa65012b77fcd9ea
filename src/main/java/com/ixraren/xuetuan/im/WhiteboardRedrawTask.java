/*
 * Runnable that, when run, only calls hideMask on the whiteboard view passed at construction.
 */
package com.ixraren.xuetuan.im;

class WhiteboardRedrawTask implements Runnable {
	final CourseWhiteboardView whiteboardView;
	
	WhiteboardRedrawTask(CourseWhiteboardView whiteboardView) {
		this.whiteboardView = whiteboardView;
	}

	@Override
	public void run() {
		whiteboardView.hideMask();
	}
}
