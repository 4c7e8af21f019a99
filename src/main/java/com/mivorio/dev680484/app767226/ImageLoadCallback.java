package com.mivorio.dev680484.app767226;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageLoadCallback implements ImageLoader.Callback {

	public ImageLoadCallback(ImageView view, String tag) {
		imageRef = new SoftReference<>(view);
		expectedTag = tag;
	}

	@Override
	public final void onBitmapLoaded(BitmapDrawable bitmap) {
		// The soft reference lets the view be collected while a load is pending, and the result is
		// then dropped.
		final ImageView v = imageRef.get();
		if (v == null)
			return;
		/*
		 * Set an image for this view only if it is still the correct one!
		 * This could have changed with View recycling in ListView for example.
		 * We test that by comparing tags.
		 */
		final Object viewTag = v.getTag();
		// Only a String tag equal to the expected one, ignoring case, accepts the image. Clearing
		// it makes later callbacks for this view do nothing.
		if (viewTag != null && viewTag instanceof String) {
			final String tag = (String) viewTag;
			boolean tagsEqual = (tag != null) ? tag.equalsIgnoreCase(expectedTag) : true;
			if (tagsEqual) {
				v.setImageDrawable(bitmap);
				v.setTag(null);
			}
		}
	}

	private final SoftReference<ImageView> imageRef;
	private final String expectedTag;
}
