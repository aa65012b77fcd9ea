/*
 * Supplies the Fresco cache key that HeadPostprocessor reports for blurred header images; it
 * always gives the fixed string "head" and matches no URI.
 */
package com.ixraren.wenba.view;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;

class HeadCacheKey  implements CacheKey {
	final WenbaMainHeadView head;

	HeadCacheKey(WenbaMainHeadView head) {
		super();
		this.head = head;
	}

	@Override
	public boolean containsUri(Uri arg0) {
		return
				false;
	}

	@Override
	public String getUriString() {
		return "head";
	}

	@Override
	public boolean isResourceIdForDebugging() {
		return false;
	}
}
