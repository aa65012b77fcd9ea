/*
 * Last point of an image move: finishes the move at the shifted point, passing point.time where
 * the pencil tasks pass their shape id, records the index and calls finishCommand.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import com.ixraren.whiteboard.whiteboard.bean.TimedPoint;

class ImageEndTask implements Runnable {

	private final TimedPoint point;

	private final int index;

	final CoursePlayer.CommandDispatcher dispatcher;

	ImageEndTask(CoursePlayer.CommandDispatcher dispatcher, TimedPoint point,
			int index) {
		this.dispatcher = dispatcher;
		this.point = point;
		this.index = index;
	}

	@Override
	public void run() {
		dispatcher.player.surface.finishShape(true, point.time, point.x, point.y, true);
		dispatcher.player.setPendingIndex(index);
		dispatcher.finishCommand();
	}
	
}
