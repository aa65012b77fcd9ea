/* Stand-in for the Leonids particle library (com.plattysoft.leonids; no registry serves it): scales a
 * particle from one value to another between two times of its life. */
package com.plattysoft.leonids.modifiers;

public class ScaleModifier implements ParticleModifier {

	public final float from;
	public final float to;
	public final long start;
	public final long end;

	public ScaleModifier(float from, float to, long start, long end) {
		this.from = from;
		this.to = to;
		this.start = start;
		this.end = end;
	}
}
