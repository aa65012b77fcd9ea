/*
 * Blurs the header background bitmap in place for Fresco's image pipeline and reports the head
 * view's cache key, so the processed image is cached under that key.
 */
package com.ixraren.wenba.view;

import android.graphics.Bitmap;

import com.base.util.BlurUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

class HeadPostprocessor extends BasePostprocessor {
	final WenbaMainHeadView head;

	HeadPostprocessor(WenbaMainHeadView head) {
		super();
		this.head = head;
	}

	@Override
	public void process(Bitmap bitmap) {
		if (bitmap != null) {
			BlurUtils.fastBlur(bitmap, 20, true);
		}
	}

	@Override
	public CacheKey getPostprocessorCacheKey() {
		return head.cacheKey;
	}
}
