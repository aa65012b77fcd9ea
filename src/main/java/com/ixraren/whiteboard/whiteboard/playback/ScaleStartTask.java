/*
 * First point of an image scale: starts scaling the image found at the centre of the target box,
 * applies this point's x_scale and y_scale at once, and records index 0.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import com.ixraren.whiteboard.whiteboard.bean.command.ScaleTrail;

class ScaleStartTask implements Runnable {

	private final float[] target;

	private final int color;

	private final ScaleTrail trail;

	private final int index;

	final CoursePlayer.CommandDispatcher dispatcher;

	ScaleStartTask(CoursePlayer.CommandDispatcher dispatcher, float[] target,
			int color, ScaleTrail trail, int index) {
		this.dispatcher = dispatcher;
		this.target = target;
		this.color = color;
		this.trail = trail;
		this.index = index;
	}

	@Override
	public void run() {
		// The box is built symmetric around the scale origin, so its centre is that origin, e.g.
		// [95, 195, 105, 205] gives (100, 200).
		float centerX = (target[0] + target[2]) / 2;
		float centerY = (target[1] + target[3]) / 2;
		dispatcher.player.surface.startScale(
				dispatcher.player.surface.findImageAt(centerX, centerY),
				target[0], target[1], target[2], target[3], color, true);
		dispatcher.player.surface.scaleShape(color, trail.x_scale,
				trail.y_scale);
		dispatcher.player.setPendingIndex(index);
	}
}
