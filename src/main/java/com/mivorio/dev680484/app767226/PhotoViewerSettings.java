package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * What the viewer's pages share, read once from the device: the size that photos are decoded to fit and
 * how long the captions take to fade.
 */
public final class PhotoViewerSettings {

	private static PhotoViewerSettings instance;

	final int photoSize;
	final long captionFadeMillis;

	private PhotoViewerSettings(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The longer side, so that a photo fits the screen whichever way it is turned.
		photoSize = Math.max(metrics.widthPixels, metrics.heightPixels);
		captionFadeMillis = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public static synchronized PhotoViewerSettings getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoViewerSettings(context.getApplicationContext());
		}
		return instance;
	}
}
