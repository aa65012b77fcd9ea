/*
 * Both decoders read the picture's bounds first, pick a power-of-two sample size with sampleSize,
 * and then decode the pixels at that size.
 */
package com.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures scaled down by a power of two to about the size asked for.
 */
public class BitmapUtils {

	public static int defaultIconSize = 100;

	public static Bitmap decodeSampledStream(InputStream in, int width, int height) {
		try {
			// The whole stream is copied into memory, since the data must be decoded twice and a
			// stream can be read only once.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
			options.inSampleSize = sampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap decodeSampledFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		if (width > 0 && height > 0) {
			// The sample doubles while the halved picture still meets both sizes: a 4000x3000
			// picture asked for at 1000x700 gives 4 and is decoded at 1000x750. A requested size
			// of 0 or less, or bounds that failed to decode, leave the sample at 1.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		return sample;
	}
}
