/*
 * Stand-in, for the tests only: Robolectric 4.18.1's shadow of WallpaperManager names this class
 * of Android 16 in its methods, and SDK 35's android-all lacks it, so that WallpaperManager could
 * not load. Nothing of the app uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
