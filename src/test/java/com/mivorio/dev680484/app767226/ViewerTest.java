/*
 * Robolectric tests of the viewer activity, plus helpers that WallpaperTest and ShareTest reuse.
 * viewer() builds the activity and sets it up on a photo. page() reaches a pager page's view
 * through the adapter's fragment references, and text() and captions() read from that view. Tests
 * move the pager, press menu items and idle the main looper so that animations and page building
 * finish before they assert.
 */
package com.mivorio.dev680484.app767226;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The viewer: its pages, their titles and captions, the captions toggle and its theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/**
	 * A negative index leaves the "index_position" extra out; setup() then runs the activity
	 * through create, start and resume.
	 */
	static ActivityController<Gallery135076_Content> viewer(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery135076_Content.class);
		if (index >= 0) {
			intent.putExtra("index_position", index);
		}
		return Robolectric.buildActivity(Gallery135076_Content.class, intent).setup();
	}

	static View page(Gallery135076_Content activity, int position) {
		// The reference can come back empty, giving null, so callers must ask for a page the pager
		// has built.
		Fragment fragment = activity.pagerAdapter.fragmentRefs.get(position).get();
		return fragment == null ? null : fragment.getView();
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the View visibility constant of that page's captions block.
	 */
	static int captions(Gallery135076_Content activity, int position) {
		return page(activity, position).findViewById(R.id.photo_captions).getVisibility();
	}

	@Test
	public void opensOnTheGivenPhotoAndASwipeMovesToTheNext() {
		Gallery135076_Content activity = viewer(2).get();

		assertEquals(2, activity.viewPager.getCurrentItem());
		View page = page(activity, 2);
		assertEquals("Meadow", text(page, R.id.photo_title));
		assertEquals("A green hill in a white meadow.", text(page, R.id.photo_caption));
		// A drawable on the image view shows the photo reached the page.
		assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

		// This is an animated scroll, so idling the looper for a second lets it settle before the
		// checks.
		activity.viewPager.setCurrentItem(3, true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(3, activity.viewPager.getCurrentItem());
		assertEquals("Dusk", text(page(activity, 3), R.id.photo_title));

		// Without the extra, the viewer opens at position 0.
		assertEquals(0, viewer(-1).get().viewPager.getCurrentItem());
	}

	@Test
	public void theMenuHoldsWallpaperCaptionsAndShare() {
		Gallery135076_Content activity = viewer(0).get();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);

		// Three items while wallpapers are allowed; WallpaperTest shows set_as_wallpaper left out
		// otherwise.
		assertEquals(3, menu.size());
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.captions));
		assertEquals("Share", menu.findItem(R.id.share).getTitle().toString());
	}

	@Test
	public void captionsHideOnTheShownPageAnimatedAndAtOnceElsewhere() {
		Gallery135076_Content activity = viewer(1).get();

		// Pages 0 and 2 are built but not in front, so they hide at once.
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captions(activity, 0));
		assertEquals(View.GONE, captions(activity, 2));
		// The page in front fades out first.
		assertEquals(View.VISIBLE, captions(activity, 1));
		// A second of looper time lets the fade on page 1 end.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, captions(activity, 1));

		// A page built after the press follows it.
		activity.viewPager.setCurrentItem(3, false);
		// The jump without animation builds page 3 only after the press, and idling lets the pager
		// attach it.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, captions(activity, 3));

		// A second press toggles back, and after a second of looper time pages 2 and 3 show their
		// captions again.
		shadowOf(activity).clickMenuItem(R.id.captions);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, captions(activity, 2));
		assertEquals(View.VISIBLE, captions(activity, 3));
	}

	@Test
	public void theCaptionStateSurvivesRecreation() {
		ActivityController<Gallery135076_Content> controller = viewer(1);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);

		// recreate() destroys the activity and rebuilds it from saved instance state, so
		// controller.get() returns a new instance.
		controller.recreate();
		Gallery135076_Content activity = controller.get();
		// Lets the rebuilt pager create its pages before they are read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals(View.GONE, captions(activity, 1));
		// The activity itself holds the hidden state: the next press shows the captions.
		shadowOf(activity).clickMenuItem(R.id.captions);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, captions(activity, 1));
	}

	@Test
	public void theViewerTakesThePinnedThemeOfTheBase() {
		Gallery135076_Content activity = viewer(0).get();
		// The theme must be the pinned style, whose windowBackground resolves to a plain black
		// ColorDrawable.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		assertEquals(Color.BLACK, ((ColorDrawable) a.getDrawable(0)).getColor());
		// recycle() hands the TypedArray back once it has been read.
		a.recycle();
	}
}
