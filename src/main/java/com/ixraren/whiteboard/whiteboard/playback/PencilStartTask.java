/*
 * First point of a pencil stroke: adds a new element with the shape id at the point and records
 * index 0; it is not posted when the command resumes from a nonzero startIndex.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import com.ixraren.whiteboard.whiteboard.bean.command.Trail;

class PencilStartTask implements Runnable {

	private final int color;

	private final Trail trail;

	private final int index;

	final CoursePlayer.CommandDispatcher dispatcher;

	PencilStartTask(CoursePlayer.CommandDispatcher dispatcher, int color, Trail trail,
			int index) {
		this.dispatcher = dispatcher;
		this.color = color;
		this.trail = trail;
		this.index = index;
	}

	@Override
	public void run() {
		dispatcher.player.surface.addElement(color, trail.x, trail.y, true);
		dispatcher.player.setPendingIndex(index);
	}
}
