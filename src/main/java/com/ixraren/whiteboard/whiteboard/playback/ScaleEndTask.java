/*
 * Last point of an image scale: resets the surface's scale state without applying this point's
 * values, records the index and calls finishCommand.
 */
package com.ixraren.whiteboard.whiteboard.playback;

class ScaleEndTask implements Runnable {

	private final int index;

	final CoursePlayer.CommandDispatcher dispatcher;

	ScaleEndTask(CoursePlayer.CommandDispatcher dispatcher, int index) {
		this.dispatcher = dispatcher;
		this.index = index;
	}

	@Override
	public void run() {
		dispatcher.player.surface.resetScale(true);
		dispatcher.player.setPendingIndex(index);
		dispatcher.finishCommand();
	}
}
