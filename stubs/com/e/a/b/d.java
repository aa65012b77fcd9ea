/* Stand-in: com.e.a.b.d is the Leonids ScaleModifier under an obfuscated name. */
package com.e.a.b;

import com.plattysoft.leonids.modifiers.ScaleModifier;

public class d extends ScaleModifier {

	public d(float from, float to, long start, long end) {
		super(from, to, start, end);
	}
}
