/* Stand-in for the Leonids particle library (com.plattysoft.leonids; no registry serves it). A plain
 * stand-in for a renderer: it keeps the settings the app makes and shows the particles as still
 * copies of the picture over the anchor view for their time to live, without moving them. */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;

public class ParticleSystem {

	protected final Activity activity;
	protected final int maxParticles;
	protected final int drawableId;
	protected final long timeToLive;
	protected final int parentViewId;
	protected final List<ParticleModifier> modifiers = new ArrayList<ParticleModifier>();
	protected float[] speed = new float[4];
	protected float[] scale = {1f, 1f};
	protected long fadeOut;

	public ParticleSystem(Activity activity, int maxParticles, int drawableId, long timeToLive) {
		this(activity, maxParticles, drawableId, timeToLive, android.R.id.content);
	}

	public ParticleSystem(Activity activity, int maxParticles, int drawableId, long timeToLive, int parentViewId) {
		this.activity = activity;
		this.maxParticles = maxParticles;
		this.drawableId = drawableId;
		this.timeToLive = timeToLive;
		this.parentViewId = parentViewId;
	}

	public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
		speed = new float[] {minX, maxX, minY, maxY};
		return this;
	}

	/** Speed range by components. */
	public ParticleSystem a(float minX, float maxX, float minY, float maxY) {
		return setSpeedByComponentsRange(minX, maxX, minY, maxY);
	}

	/** Speed range. */
	public ParticleSystem a(float min, float max) {
		speed = new float[] {min, max, 0, 360};
		return this;
	}

	/** Speed and angle ranges. */
	public ParticleSystem a(float min, float max, int minAngle, int maxAngle) {
		speed = new float[] {min, max, minAngle, maxAngle};
		return this;
	}

	/** Acceleration and angle ranges. */
	public ParticleSystem b(float min, float max, int minAngle, int maxAngle) {
		return this;
	}

	/** Acceleration and angle. */
	public ParticleSystem a(float acceleration, int angle) {
		return this;
	}

	/** Scale range. */
	public ParticleSystem b(float min, float max) {
		scale = new float[] {min, max};
		return this;
	}

	/** Rotation speed range. */
	public ParticleSystem c(float min, float max) {
		return this;
	}

	/** Rotation speed. */
	public ParticleSystem b(float speed) {
		return this;
	}

	/** Initial rotation range. */
	public ParticleSystem a(int min, int max) {
		return this;
	}

	/** Fade out time. */
	public ParticleSystem a(long millis) {
		fadeOut = millis;
		return this;
	}

	/** Fade out time with its interpolator. */
	public ParticleSystem a(long millis, Interpolator interpolator) {
		return a(millis);
	}

	public ParticleSystem addModifier(ParticleModifier modifier) {
		modifiers.add(modifier);
		return this;
	}

	public ParticleSystem a(ParticleModifier modifier) {
		return addModifier(modifier);
	}

	/** One burst of count particles from the anchor. */
	public void b(View anchor, int count) {
		show(anchor, count);
	}

	/** Emits particlesPerSecond from the anchor (shown as one burst of them). */
	public void a(View anchor, int particlesPerSecond) {
		show(anchor, particlesPerSecond);
	}

	/** Emits for emittingTime milliseconds (shown as one burst). */
	public void a(View anchor, int particlesPerSecond, int emittingTime) {
		show(anchor, particlesPerSecond);
	}

	/** Emits with a gravity (shown as one burst). */
	public void b(View anchor, int gravity, int particlesPerSecond) {
		show(anchor, particlesPerSecond);
	}

	private void show(View anchor, int count) {
		View parent = activity.findViewById(parentViewId);
		if (anchor == null || !(parent instanceof ViewGroup)) {
			return;
		}
		final ViewGroup group = (ViewGroup) parent;
		int[] at = new int[2];
		int[] origin = new int[2];
		anchor.getLocationInWindow(at);
		group.getLocationInWindow(origin);
		for (int i = 0; i < Math.min(count, maxParticles); i++) {
			final ImageView particle = new ImageView(activity);
			particle.setImageResource(drawableId);
			particle.setX(at[0] - origin[0] + anchor.getWidth() / 2f);
			particle.setY(at[1] - origin[1] + anchor.getHeight() / 2f);
			group.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			group.postDelayed(new Runnable() {
				@Override
				public void run() {
					group.removeView(particle);
				}
			}, timeToLive);
		}
	}
}
