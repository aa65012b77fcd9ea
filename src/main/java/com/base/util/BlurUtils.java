package com.base.util;

import android.graphics.Bitmap;

/**
 * Box blur: each pass averages every pixel with its neighbours within radius, first along the
 * rows, then along the columns, with a sliding sum. Three passes come close to a Gaussian blur.
 */
public class BlurUtils {

	private static final int PASSES = 3;

	private BlurUtils() {
	}

	/**
	 * Blurs the bitmap in place when canReuseInBitmap is true and it is mutable, else a copy.
	 * A radius below 1 returns the bitmap unchanged.
	 */
	public static Bitmap fastBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		if (radius < 1) {
			return sentBitmap;
		}
		Bitmap bitmap;
		if (canReuseInBitmap && sentBitmap.isMutable()) {
			bitmap = sentBitmap;
		} else {
			bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] buffer = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < PASSES; pass++) {
			blurLines(pixels, buffer, w, h, 1, w, radius);
			blurLines(buffer, pixels, h, w, w, 1, radius);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Blurs lineCount lines of length pixels each; step is the distance between two pixels of a
	 * line and lineStep the distance between the starts of two lines. Edges repeat the end pixel.
	 */
	private static void blurLines(int[] in, int[] out, int length, int lineCount, int step,
			int lineStep, int radius) {
		int div = radius * 2 + 1;
		for (int line = 0; line < lineCount; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[start + clamp(i, length) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int add = in[start + clamp(i + radius + 1, length) * step];
				int sub = in[start + clamp(i - radius, length) * step];
				a += (add >>> 24) - (sub >>> 24);
				r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
