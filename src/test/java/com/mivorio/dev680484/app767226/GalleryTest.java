/*
 * Runs the launcher's grid activity under Robolectric and checks the title, the span count, the
 * thumbnail sizes, the cache hit for a loaded photo and the intent that a tap starts. Thumbnails
 * decode on the loader's background threads, so awaitThumbnails idles the main looper between
 * short sleeps until every visible thumbnail has a drawable.
 */
package com.mivorio.dev680484.app767226;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid: the screen the launcher opens, its thumbnails and a tap on one.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * setup takes the activity through create, start and resume, so the grid is laid out when this
	 * returns.
	 */
	static Gallery135076 launch() {
		return Robolectric.buildActivity(Gallery135076.class).setup().get();
	}

	/** Lets the loader's background decodes finish and hand their results to the main thread. */
	static void awaitThumbnails(RecyclerView grid) throws InterruptedException {
		// Gives up after 100 rounds of 20 ms, about two seconds. A thumbnail still missing then
		// fails the test's own assertions.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			boolean pending = false;
			for (int c = 0; c < grid.getChildCount(); c++) {
				// A child counts as pending while its thumbnail has no drawable yet.
				pending |= ((ImageView) grid.getChildAt(c).findViewById(R.id.thumbnail)).getDrawable() == null;
			}
			if (!pending) {
				return;
			}
			Thread.sleep(20);
		}
	}

	@Test
	public void opensOnTheGridWithOneThumbnailForEachPhoto() {
		Gallery135076 activity = launch();

		assertEquals("Gallery", activity.getTitle().toString());
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// The adapter has four photos, and all four fit on screen as children.
		assertEquals(4, grid.getAdapter().getItemCount());
		assertEquals(4, grid.getChildCount());
		// 320 px wide: thumbnails of 106 px give 3.02 columns, so 4 columns of 80 px.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		assertEquals(320, width);
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
	}

	@Test
	public void eachThumbnailShowsItsPhotoAndALoadedPhotoShowsAtOnce() throws Exception {
		Gallery135076 activity = launch();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		awaitThumbnails(grid);

		String[] files = activity.getResources().getStringArray(R.array.Gallery135076_photo_index_files);
		ImageLoader loader = ImageLoader.getInstance(activity);
		for (int i = 0; i < files.length; i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			BitmapDrawable shown = (BitmapDrawable) thumbnail.getDrawable();
			assertNotNull(files[i], shown);
			// A null tag shows that no load is still waiting to fill this view.
			assertNull(thumbnail.getTag());
			// The 480x360 placeholders are halved until they fit 160 px, half the screen width.
			assertEquals(120, shown.getBitmap().getWidth());
			// A cached path returns the very drawable that is shown, at once. The null callback is
			// never reached, because nothing is decoded.
			assertSame(shown, loader.load("Gallery135076/gallery_0/" + files[i], null));
		}

		// Bound again, a loaded photo is set at once, with nothing left pending.
		((ImageView) grid.getChildAt(1).findViewById(R.id.thumbnail)).setImageDrawable(null);
		// Measuring and laying out by hand makes the rebind happen now, before the drawable is
		// checked.
		grid.getAdapter().notifyItemChanged(1);
		grid.measure(0, 0);
		grid.layout(0, 0, grid.getWidth(), grid.getHeight());
		ImageView rebound = (ImageView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail);
		assertNotNull(rebound.getDrawable());
		assertNull(rebound.getTag());
	}

	@Test
	public void aTapOnAThumbnailOpensTheViewerOnThatPhoto() {
		Gallery135076 activity = launch();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

		// Clicks the third child, so the viewer should open at position 2.
		grid.getChildAt(2).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery135076_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
		// Masks the flags, so that other flags set on the intent do not break the check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
