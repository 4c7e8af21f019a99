/*
 * Decodes an image stream into a Bitmap in two passes: a bounds-only decode reads the raw size,
 * then a full decode uses a power-of-two sample size. The sample size comes from the requested
 * size, capped by static limits that default to 2048 when the limit fields are zero or negative.
 * Both passes read the same stream, so the second pass depends on reset() bringing it back to
 * where the first pass began.
 */
package com.mivorio.dev680484.app767226;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {

	public static boolean hasSizeLimits() {
		return maxWidth > 0 && maxHeight > 0;
	}

	/**
	 * Doubles the sample size until both scaled sides fit. For example, a 5000x3000 image with a
	 * 1000x1000 request goes 1, 2, 4, 8, because 5000/4 = 1250 still exceeds 1000 and 5000/8 = 625
	 * fits.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		int maxWidth = getMaxWidth();
		int maxHeight = getMaxHeight();
		// A request larger than the limit is cut to the limit, so the result never exceeds
		// getMaxWidth/getMaxHeight.
		if (reqWidth > maxWidth)
			reqWidth = maxWidth;
		if (reqHeight > maxHeight)
			reqHeight = maxHeight;
		while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
			inSampleSize *= 2;
		}

		return inSampleSize;
	}

	public static int getMaxWidth() {
		final int default_width = 2048;
		return maxWidth > 0 ? maxWidth : default_width;
	}

	public static int getMaxHeight() {
		final int default_height = 2048;
		return maxHeight > 0 ? maxHeight : default_height;
	}

	public static Bitmap decodeSampledBitmap(InputStream is, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeStream(is, null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		try {
			// Rewinds the stream for the real decode. An IOException is ignored, and decoding then
			// continues from the stream's current position.
			is.reset();
		} catch (IOException e) {
		}
		return BitmapFactory.decodeStream(is, null, options);
	}

	/**
	 * Zero or negative means unset: hasSizeLimits then reports false and the getters fall back to
	 * 2048.
	 */
	static int maxWidth;
	static int maxHeight;
}
