/*
 * Last point of a cursor trail: finishes the cursor shape at this point under the command's shape
 * id, records the index, then calls finishCommand so the next command is dispatched.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import com.ixraren.whiteboard.whiteboard.bean.command.Trail;

class CursorEndTask implements Runnable {

	private final int color;

	private final Trail trail;

	private final int index;

	final CoursePlayer.CommandDispatcher dispatcher;

	CursorEndTask(CoursePlayer.CommandDispatcher dispatcher, int color, Trail trail,
			int index) {
		this.dispatcher = dispatcher;
		this.color = color;
		this.trail = trail;
		this.index = index;
	}

	@Override
	public void run() {
		dispatcher.player.surface.finishShape(true, color, trail.x,
				trail.y, true);
		dispatcher.player.setPendingIndex(index);
		dispatcher.finishCommand();
	}
	
}
