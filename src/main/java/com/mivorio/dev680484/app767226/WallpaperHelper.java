package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.content.Intent;

/**
 * The two ways, beside setting it directly, that a photo becomes the wallpaper: the "set as"
 * chooser and the system's wallpaper picker.
 */
public final class WallpaperHelper {

	/**
	 * Whether an installed app takes a photo through the "set as" chooser (ACTION_ATTACH_DATA).
	 */
	public static boolean usesAttachIntent() {
		return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	public static boolean canOpenWallpaperPicker() {
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void openWallpaperPicker(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean isHandled(Intent intent) {
		return intent.resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
	}
}
