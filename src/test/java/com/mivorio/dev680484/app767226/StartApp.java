/*
 * Launches the manifest's launcher activity from the package manager's launch intent, lets queued
 * work run for about a second, then draws the decor view into a bitmap and writes it as a PNG.
 */
package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the app as the launcher does, under Robolectric, and saves a picture of its screen to
 * target/screen.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launch intent is null when the manifest declares no launcher activity.
		assertNotNull("no launcher activity in the manifest", launch);
		// The class is loaded by its name and driven through setup(), so it is created, started
		// and resumed with the launch intent.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Lets the thumbnails decode off the main thread and reach their views.
		for (int i = 0; i < 50; i++) {
			// Fifty 20 ms sleeps, each followed by running queued main-thread work, give
			// background decoding about one second of real time.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// The system property "screen" overrides the output path, e.g. -Dscreen=out.png.
		saveScreen(activity, new File(System.getProperty("screen", "target/screen.png")));
	}

	static void saveScreen(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, since createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		OutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}
