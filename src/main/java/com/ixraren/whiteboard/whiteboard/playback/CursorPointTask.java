/*
 * Middle point of a cursor trail: drags the cursor shape with this id to the point and records the
 * index, leaving the command unfinished until its end task runs.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import com.ixraren.whiteboard.whiteboard.bean.command.Trail;

class CursorPointTask implements Runnable {

	private final Trail trail;

	private final int color;

	private final int index;

	final CoursePlayer.CommandDispatcher dispatcher;

	CursorPointTask(CoursePlayer.CommandDispatcher dispatcher, Trail trail,
			int color, int index) {
		this.dispatcher = dispatcher;
		this.trail = trail;
		this.color = color;
		this.index = index;
	}

	@Override
	public void run() {
		dispatcher.player.surface.dragShape(trail.x, trail.y, color, true);
		dispatcher.player.setPendingIndex(index);
	}
	
}
