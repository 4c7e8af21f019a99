/*
 * Checks three things under Robolectric with native graphics: when the interstitial base runs its
 * waiting action, that palettes come back the same after an encode and a decode, and which decode
 * format Glide gets. Interstitial overrides every hook, so only the base class's show and
 * completion logic decides the order of entries in its log. The palette tests pass either image
 * bytes or encoded palette bytes through one resource decoder and expect a palette from each.
 */
package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * When an interstitial's waiting action runs, the palette codec and the app's Glide module.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdAndPaletteTest {

	/** An interstitial whose state and showing are set by the test; it logs what happens. */
	static final class Interstitial extends InterstitialHelperBase {
		/**
		 * One of the AdState constants; getAdState returns it, and it picks the moment the waiting
		 * action runs.
		 */
		final int state;
		/**
		 * Whether the ad counts as shown. False stands for an ad that could not be put on screen.
		 */
		final boolean shows;
		final List<String> log = new ArrayList<>();

		Interstitial(int state, boolean shows) {
			this.state = state;
			this.shows = shows;
		}

		@Override
		protected int getAdState() {
			return state;
		}

		@Override
		protected boolean showAdNow(Activity activity) {
			// Logging here lets each test place the ad's showing before or after the action.
			log.add("shown");
			return shows;
		}

		@Override
		protected boolean loadAd(Context context) {
			return false;
		}

		@Override
		protected void preload() {
		}

		@Override
		protected boolean isAvailable() {
			return true;
		}

		@Override
		protected boolean showAd(Activity activity) {
			return shows;
		}

		/**
		 * A null activity is enough, since no hook here touches it. The action only logs, and the
		 * log is returned for the assertions.
		 */
		List<String> show() {
			show(null, new Runnable() {
				@Override
				public void run() {
					log.add("action");
				}
			});
			return log;
		}
	}

	@Test
	public void theActionRunsOnceAtTheMomentTheAdStateSays() {
		// RUN_BEFORE_SHOW logs the action ahead of the ad, and RUN_AFTER_SHOW logs it right after
		// the ad.
		assertEquals(Arrays.asList("action", "shown"), new Interstitial(AdState.RUN_BEFORE_SHOW, true).show());
		assertEquals(Arrays.asList("shown", "action"), new Interstitial(AdState.RUN_AFTER_SHOW, true).show());
		// An ad that is not shown never holds the screen back.
		assertEquals(Arrays.asList("shown", "action"), new Interstitial(AdState.RUN_ON_COMPLETED, false).show());

		// RUN_ON_COMPLETED with a shown ad: a failure runs nothing, the first completion runs the
		// action, and a second completion does not run it again.
		Interstitial completed = new Interstitial(AdState.RUN_ON_COMPLETED, true);
		completed.show();
		completed.onAdFailed();
		assertEquals(Arrays.asList("shown"), completed.log);
		completed.onAdCompleted();
		completed.onAdCompleted();
		assertEquals(Arrays.asList("shown", "action"), completed.log);

		// RUN_ON_COMPLETED_OR_FAILED: the failure runs the action, and the completion after it
		// adds no second entry.
		Interstitial failed = new Interstitial(AdState.RUN_ON_COMPLETED_OR_FAILED, true);
		failed.show();
		failed.onAdFailed();
		failed.onAdCompleted();
		assertEquals(Arrays.asList("shown", "action"), failed.log);
	}

	/**
	 * Lossless PNG bytes, so the decoder gets a real image stream to read.
	 */
	private static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Pairs the palette stream decoder with Glide's bitmap decoder. The tests give it photos and
	 * encoded palettes alike.
	 */
	private static PaletteResourceDecoder decoder() {
		return new PaletteResourceDecoder(new PaletteStreamDecoder(),
				new StreamBitmapDecoder(RuntimeEnvironment.getApplication()));
	}

	private static Palette decode(byte[] data) throws IOException {
		// Decodes at 100 by 100 and unwraps the palette from its resource.
		return ((Resource<Palette>) decoder().decode(new ByteArrayInputStream(data), 100, 100)).get();
	}

	@Test
	public void aPhotoGivesAPaletteOfTheEightTargetsThatReadsBackTheSame() throws Exception {
		Palette palette = decode(WallpaperTest.asset("dusk.jpg"));
		// The targets come back in the same order that ColorDefinitions declares them.
		assertEquals(Arrays.asList(ColorDefinitions.FIRST_TARGET, ColorDefinitions.SECOND_TARGET,
				ColorDefinitions.THIRD_TARGET, ColorDefinitions.FOURTH_TARGET, ColorDefinitions.FIFTH_TARGET,
				ColorDefinitions.SIXTH_TARGET, ColorDefinitions.SEVENTH_TARGET, ColorDefinitions.EIGHTH_TARGET),
				palette.getTargets());
		assertFalse(palette.getSwatches().isEmpty());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(new PaletteResourceEncoder(new PaletteStreamEncoder()).encode(new SimpleResource<>(palette), out));
		// Encoded output begins with byte 0, the marker that marks the bytes as a palette instead
		// of an image.
		assertEquals(0, out.toByteArray()[0]);
		Palette read = decode(out.toByteArray());

		assertEquals(palette.getSwatches(), read.getSwatches());
		assertEquals(palette.getTargets(), read.getTargets());
		// Each target must map to the same swatch after the round trip, and not only the swatch
		// list as a whole.
		for (Target target : palette.getTargets()) {
			assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
		}
	}

	@Test
	public void theStandardTargetsReadBackToo() throws Exception {
		// One solid colour yields the library's default targets. These go through the stream
		// encoder and decoder alone, decoded with width and height 0.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 200, 60));
		Palette palette = Palette.from(bitmap).generate();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PaletteStreamEncoder().encode(new SimpleResource<>(palette), out);

		Palette read = ((Resource<Palette>) new PaletteStreamDecoder()
				.decode(new ByteArrayInputStream(out.toByteArray()), 0, 0)).get();
		assertEquals(palette.getTargets(), read.getTargets());
		assertEquals(palette.getVibrantSwatch(), read.getVibrantSwatch());
	}

	@Test
	public void anImageThatNoFilterLetsThroughIsRetriedWithoutFilters() throws Exception {
		// Palette's default filter drops near-white colours, so an all-white bitmap gives no
		// swatches at all.
		Bitmap white = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		assertTrue(Palette.from(white).generate().getSwatches().isEmpty());

		// The resource decoder retries without filters, so the same white image still gives one
		// swatch.
		Palette palette = decode(png(white));
		assertEquals(1, palette.getSwatches().size());
		// The quantizer keeps five bits a channel: white is 0xF8F8F8.
		assertEquals(Color.rgb(248, 248, 248), palette.getSwatches().get(0).getRgb());
	}

	@Test
	public void dataAfterTheMarkerThatIsNoPaletteFails() {
		try {
			// After the 0 marker, bytes that form no palette raise an IOException, and no empty
			// palette comes back.
			decode(new byte[]{0, 1, 2, 3});
			fail();
		} catch (IOException e) {
			assertEquals("Cannot read palette", e.getMessage());
		}
	}

	@Test
	public void glideTakesTheAppsModuleFromTheManifest() throws Exception {
		// Building Glide applies the module named in the manifest. getDecodeFormat is private, so
		// it is read through reflection.
		Glide glide = Glide.get(RuntimeEnvironment.getApplication());
		Method format = Glide.class.getDeclaredMethod("getDecodeFormat");
		format.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, format.invoke(glide));
	}
}
