/* Stand-in for the Leonids particle library (com.plattysoft.leonids; no registry serves it): fades a
 * particle from one alpha to another between two times of its life. */
package com.plattysoft.leonids.modifiers;

public class AlphaModifier implements ParticleModifier {

	public final int from;
	public final int to;
	public final long start;
	public final long end;

	public AlphaModifier(int from, int to, long start, long end) {
		this.from = from;
		this.to = to;
		this.start = start;
		this.end = end;
	}
}
