/* Stand-in: com.e.a.b.b_2 is the Leonids AlphaModifier under an obfuscated name. */
package com.e.a.b;

import com.plattysoft.leonids.modifiers.AlphaModifier;

public class b_2 extends AlphaModifier {

	public b_2(int from, int to, long start, long end) {
		super(from, to, start, end);
	}
}
