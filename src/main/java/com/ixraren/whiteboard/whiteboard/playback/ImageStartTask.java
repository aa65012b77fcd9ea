/*
 * First point of an image move: looks up the image under the shifted point, passes findImageAt's
 * result straight to startMove so the move begins there, and records index 0.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import com.ixraren.whiteboard.whiteboard.bean.TimedPoint;
import com.ixraren.whiteboard.whiteboard.shape.ImageShape;

class ImageStartTask implements Runnable {

	private final TimedPoint point;

	private final int index;

	final CoursePlayer.CommandDispatcher dispatcher;

	ImageStartTask(CoursePlayer.CommandDispatcher dispatcher, TimedPoint point,
			int index) {
		this.dispatcher = dispatcher;
		this.point = point;
		this.index = index;
	}

	@Override
	public void run() {
		ImageShape image = dispatcher.player.surface.findImageAt(point.x, point.y);
		dispatcher.player.surface.startMove(image, point, true);
		dispatcher.player.setPendingIndex(index);
	}
}
