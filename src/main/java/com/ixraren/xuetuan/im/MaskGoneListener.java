package com.ixraren.xuetuan.im;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the board's mask exit animation: the masks are hidden once they have slid out (the bottom
 * one slides only while live).
 */
class MaskGoneListener implements Animation.AnimationListener {
	final CourseWhiteboardView whiteboardView;

	MaskGoneListener(CourseWhiteboardView whiteboardView) {
		this.whiteboardView = whiteboardView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		whiteboardView.topMask.setVisibility(View.GONE);
		if (whiteboardView.isLive) {
			whiteboardView.bottomMask.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
