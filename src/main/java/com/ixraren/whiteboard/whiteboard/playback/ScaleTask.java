/*
 * Middle point of an image scale: applies this point's x_scale and y_scale to the shape with this
 * id and records the index; the command ends only when ScaleEndTask runs.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import com.ixraren.whiteboard.whiteboard.bean.command.ScaleTrail;

class ScaleTask implements Runnable {

	private final int color;

	private final ScaleTrail trail;

	private final int index;

	final CoursePlayer.CommandDispatcher dispatcher;

	ScaleTask(CoursePlayer.CommandDispatcher dispatcher, int color,
			ScaleTrail trail, int index) {
		this.dispatcher = dispatcher;
		this.color = color;
		this.trail = trail;
		this.index = index;
	}

	@Override
	public void run() {
		dispatcher.player.surface.scaleShape(color, trail.x_scale,
				trail.y_scale);
		dispatcher.player.setPendingIndex(index);
	}
}
