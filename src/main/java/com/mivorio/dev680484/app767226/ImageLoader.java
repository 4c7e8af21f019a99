package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the grid's thumbnails from the assets, keeping the decoded ones in a memory cache.
 */
public final class ImageLoader {

	public interface Callback {
		void onBitmapLoaded(BitmapDrawable bitmap);
	}

	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	private ImageLoader(Context context) {
		this.context = context;
		// The grid's thumbnails take a third of the screen's shorter side at most. The decoder halves
		// a photo until it fits the size asked for, so half that side is asked for.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		thumbSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
		// An eighth of the memory this process may use, counted in KB.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	/**
	 * Returns the drawable at once when it is cached. Otherwise returns null, decodes the asset off
	 * the main thread and hands it to the callback on the main thread; an asset that cannot be
	 * decoded is not handed on.
	 */
	public BitmapDrawable load(final String assetPath, final Callback callback) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decodeAsset(context, assetPath, thumbSize);
				if (bitmap == null) {
					return;
				}
				final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				cache.put(assetPath, drawable);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onBitmapLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	/**
	 * Decodes the asset to fit a square of the given size, or returns null when it cannot be read.
	 */
	static Bitmap decodeAsset(Context context, String assetPath, int size) {
		try {
			InputStream is = context.getAssets().open(assetPath);
			try {
				return BitmapDecoder.decodeSampledBitmap(is, size, size);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private final Context context;
	private final int thumbSize;
	private final LruCache<String, BitmapDrawable> cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
}
