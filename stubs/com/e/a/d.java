/* Stand-in: com.e.a.d is the Leonids ParticleSystem under an obfuscated name (see
 * com.plattysoft.leonids.ParticleSystem, the one stand-in both names use). */
package com.e.a;

import android.app.Activity;

import com.plattysoft.leonids.ParticleSystem;

public class d extends ParticleSystem {

	public d(Activity activity, int maxParticles, int drawableId, long timeToLive) {
		super(activity, maxParticles, drawableId, timeToLive);
	}

	public d(Activity activity, int maxParticles, int drawableId, long timeToLive, int parentViewId) {
		super(activity, maxParticles, drawableId, timeToLive, parentViewId);
	}
}
