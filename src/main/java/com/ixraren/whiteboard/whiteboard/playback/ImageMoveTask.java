/*
 * Middle point of an image move: drags the moving image to the shifted point, with point.time in
 * the id slot, and records the index without finishing the command.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import com.ixraren.whiteboard.whiteboard.bean.TimedPoint;

class ImageMoveTask implements Runnable {

	private final TimedPoint point;

	private final int index;

	final CoursePlayer.CommandDispatcher dispatcher;

	ImageMoveTask(CoursePlayer.CommandDispatcher dispatcher, TimedPoint point,
			int index) {
		this.dispatcher = dispatcher;
		this.point = point;
		this.index = index;
	}

	@Override
	public void run() {
		dispatcher.player.surface.dragShape(point.x, point.y, point.time, true);
		dispatcher.player.setPendingIndex(index);
	}
	
}
