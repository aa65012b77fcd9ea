package com.base.ui.view.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery that shows its items as a cover flow: the farther an item is from the centre, the
 * more it is turned about its vertical axis, scaled down and faded, up to maxRotation,
 * unselectedScale and unselectedAlpha at half the width away from the centre.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	private final Camera camera = new Camera();

	private float unselectedAlpha = 0.3f;

	private float unselectedScale = 0.75f;

	/**
	 * Where a scaled item stays put: 0 keeps its top, 0.5 its centre, 1 its bottom.
	 */
	private float scaleDownGravity = 0.5f;

	private int maxRotation = 75;

	public FancyCoverFlow(Context context) {
		super(context);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setStaticTransformationsEnabled(true);
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width <= 0) {
			return false;
		}
		float centre = getPaddingLeft() + width / 2f;
		float childCentre = child.getLeft() + child.getWidth() / 2f;
		float amount = Math.max(-1f, Math.min(1f, (childCentre - centre) / (width / 2f)));
		float distance = Math.abs(amount);

		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - (1f - unselectedAlpha) * distance);

		Matrix matrix = t.getMatrix();
		float pivotX = child.getWidth() / 2f;
		float pivotY = child.getHeight() / 2f;
		camera.save();
		camera.rotateY(-maxRotation * amount);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);

		float scale = 1f - (1f - unselectedScale) * distance;
		matrix.postScale(scale, scale, pivotX, child.getHeight() * scaleDownGravity);
		return true;
	}
}
