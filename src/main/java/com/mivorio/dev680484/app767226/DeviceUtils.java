package com.mivorio.dev680484.app767226;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

public final class DeviceUtils {

	/**
	 * Whether this device forbids setting the wallpaper: it has none, or a policy disallows it.
	 */
	public static boolean isRestricted() {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
			return true;
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
	}

	/**
	 * A chooser to send a link to this app's store page.
	 */
	public static Intent createShareIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + context.getPackageName());
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}

	/**
	 * Columns adapt to the width only where the screen's smallest width is known.
	 */
	public static boolean useAdaptiveColumns(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp
				!= Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED;
	}

	/**
	 * The screen's smallest width in pixels: the width that the columns are planned for.
	 */
	public static int getBaseWidth(Context context) {
		return DisplayUtils.dpToPx(context, context.getResources().getConfiguration().smallestScreenWidthDp);
	}
}
