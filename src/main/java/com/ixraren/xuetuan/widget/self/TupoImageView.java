/*
 * Subclass of Fresco's SimpleDraweeView that adds no behaviour: each constructor passes its
 * arguments straight to the matching superclass constructor, so layouts and code can refer to this
 * type as the app's image view.
 */
package com.ixraren.xuetuan.widget.self;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * App implementation of facebook drawee view
 */
public class TupoImageView extends SimpleDraweeView {

	public TupoImageView(Context context) {
		super(context);
	}

	public TupoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TupoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TupoImageView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}
}
