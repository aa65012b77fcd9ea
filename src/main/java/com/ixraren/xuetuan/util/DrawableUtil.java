package com.ixraren.xuetuan.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.base.util.ScreenUtils;

/**
 * Backgrounds built in code: pressed/normal selectors, ovals and the orange action button.
 */
public class DrawableUtil {

    /** The corner radius of rounded cards, in pixels. */
    public static final int cornerRadius = ScreenUtils.dpToPx(6);

    /** A selector of two colour resources with the same corner radius on every corner. */
    public static Drawable createSelector(int colorRes, int pressedColorRes, float radius) {
        return createSelector(colorRes, pressedColorRes, new float[] { radius, radius, radius, radius,
                radius, radius, radius, radius });
    }

    /** A selector of two colour resources; radii as GradientDrawable.setCornerRadii, or null. */
    public static Drawable createSelector(int colorRes, int pressedColorRes, float[] radii) {
        return selector(shape(ResourceUtil.getColor(colorRes), radii),
                shape(ResourceUtil.getColor(pressedColorRes), radii));
    }

    public static Drawable createOvalDrawable(int width, int height, String color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setSize(width, height);
        oval.setColor(Color.parseColor(color));
        return oval;
    }

    /** The rounded orange button, darker while pressed. */
    public static Drawable buttonBackground() {
        float r = cornerRadius;
        float[] radii = new float[] { r, r, r, r, r, r, r, r };
        return selector(shape(Color.parseColor("#ff7e40"), radii), shape(Color.parseColor("#d95f26"), radii));
    }

    private static GradientDrawable shape(int color, float[] radii) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        if (radii != null) {
            shape.setCornerRadii(radii);
        }
        return shape;
    }

    private static Drawable selector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
        selector.addState(new int[] {}, normal);
        return selector;
    }
}
