/*
 * Robolectric tests of how the app hands a photo, or itself, to a share chooser. From the grid,
 * the sent intent carries an asset provider URI, which the test then opens, types and queries
 * through the ContentResolver as another app would. From the viewer, it carries a file provider
 * URI over a copy, and nothing is sent when the copy cannot be written. A dashboard subclass
 * checks that its menu shares the store link and writes the layout index into LayoutPrefs. Each
 * test takes the started intent with getNextStartedActivity and unwraps it with sent().
 */
package com.mivorio.dev680484.app767226;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a photo from the grid and the viewer, and the dashboard's share and layout items.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Prefix of the asset provider's URIs; a test appends the asset's path inside the assets, such
	 * as "Gallery135076/gallery_0/sunrise.jpg", the same path WallpaperTest.asset opens.
	 */
	private static final String ASSETS = "content://com.mivorio.dev680484.app767226.provider.FileAssetProvider/";

	/**
	 * Copies the stream in 4096-byte chunks until read() returns -1, then closes it and returns
	 * everything read; an empty stream yields an empty array.
	 */
	static byte[] read(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * The started intent must be a chooser, and the intent it wraps under EXTRA_INTENT must be
	 * ACTION_SEND; that inner intent is returned so callers can check its type and extras.
	 */
	static Intent sent(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void fromTheGridTheAssetIsSentThroughTheAssetProvider() throws Exception {
		Gallery135076 activity = GalleryTest.launch();
		// Menu index 1 is Share here: WallpaperTest picks index 0 to set a wallpaper, and when
		// wallpapers are forbidden Share is the only item left.
		WallpaperTest.longPressAndPick(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0), 1);

		Intent send = sent(shadowOf(activity).getNextStartedActivity());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The first grid cell holds sunrise.jpg, so the URI is ASSETS followed by that asset's
		// folder and name.
		assertEquals(ASSETS + "Gallery135076/gallery_0/sunrise.jpg", stream.toString());

		// Another app reads it through the provider as the manifest declares it.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		byte[] photo = WallpaperTest.asset("sunrise.jpg");
		// The bytes read back through the provider must match the bundled asset byte for byte.
		assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(stream, "r").createInputStream()));
		assertEquals("image/jpeg", resolver.getType(stream));
		// A query with no projection must still give one row with the openable columns.
		Cursor cursor = resolver.query(stream, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("sunrise.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		// SIZE must equal the asset's real length, photo.length.
		assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		cursor.close();
	}

	@Test
	public void theAssetProviderAnswersAMissingAssetWithItsMessage() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri missing = Uri.parse(ASSETS + "Gallery135076/gallery_0/missing.jpg");
		try {
			AssetFileDescriptor afd = resolver.openAssetFileDescriptor(missing, "r");
			// Reached only if the open succeeds, which fails the test and names the descriptor it
			// got.
			fail("opened " + afd);
		} catch (FileNotFoundException e) {
			// The message must be exactly "Unable to open " followed by the full URI.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
		// A size that cannot be read is left out rather than given as 0.
		Cursor cursor = resolver.query(missing, null, null, null, null);
		assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		// The row is still there, and its display name is the last path segment even though no
		// asset backs it.
		assertTrue(cursor.moveToFirst());
		assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		cursor.close();
	}

	@Test
	public void fromTheViewerACopyIsSentThroughTheFileProvider() throws Exception {
		// Position 1 of the viewer is harbour.jpg, the photo compared below.
		Gallery135076_Content activity = ViewerTest.viewer(1).get();

		shadowOf(activity).clickMenuItem(R.id.share);

		Intent send = sent(shadowOf(activity).getNextStartedActivity());
		// Masking keeps any other flags on the intent out of the check; only the read grant must
		// be set.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		// The authority differs from ASSETS, so this is the file provider; the copy's name is not
		// fixed, so only its .jpg ending is checked.
		assertEquals("com.mivorio.dev680484.app767226.provider", stream.getAuthority());
		assertTrue(stream.getPath(), stream.getPath().endsWith(".jpg"));
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		assertArrayEquals(WallpaperTest.asset("harbour.jpg"), read(resolver.openInputStream(stream)));

		// The long-press menu shares the same way.
		WallpaperTest.longPressAndPick(ViewerTest.page(activity, 1), 1);
		// page(activity, 1) is the page in front; its long-press menu also has Share at index 1,
		// and the second copy must hold the same bytes.
		Uri again = sent(shadowOf(activity).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
		assertArrayEquals(WallpaperTest.asset("harbour.jpg"), read(resolver.openInputStream(again)));
	}

	@Test
	public void fromTheViewerACopyThatFailsSendsNothing() throws Exception {
		Gallery135076_Content activity = ViewerTest.viewer(1).get();
		// The app's files folder is taken by a plain file, so the copy cannot be written.
		java.io.File files = activity.getFilesDir();
		// delete() succeeds only on an empty folder or a file, and createNewFile() then puts a
		// plain file at that path; the && stops at the first failure, so the assertion fails if
		// either step did not take.
		assertTrue(files.delete() && files.createNewFile());

		shadowOf(activity).clickMenuItem(R.id.share);

		// null means no chooser, nor any other activity, was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** A dashboard screen, as the app has none: it is named among its activity classes. */
	public static class TestDashboard extends DashboardActivity {
		/**
		 * Static because Robolectric builds the activity itself; each test sets it before
		 * buildActivity, and it stays set for later tests.
		 */
		static boolean noActionBar;

		@Override
		protected boolean hasNoActionBar() {
			return noActionBar;
		}

		@Override
		protected boolean showsContentAd() {
			return true;
		}

		@Override
		protected void setContentLayout() {
			setContentView(R.layout.photo_index_main);
		}

		@Override
		public String[] getActivityClasses() {
			// The second entry is this class's binary name, with "$" for the nested class; the
			// first test expects dashboardIndex 1, its position here.
			return new String[]{"Gallery135076", "ShareTest$TestDashboard"};
		}

		@Override
		protected String getActivityType() {
			return "Dashboard";
		}

		@Override
		protected String getActivityTitle() {
			return "Dashboard";
		}
	}

	@Test
	public void onADashboardShareSendsTheAppAndOtherItemsGoToTheLayoutPrefs() {
		TestDashboard.noActionBar = false;
		TestDashboard activity = Robolectric.buildActivity(TestDashboard.class).setup().get();
		assertEquals(1, activity.dashboardIndex);

		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Three items: share, layout_grid and layout_list.
		assertEquals(3, menu.size());
		assertEquals("Share", menu.findItem(R.id.share).getTitle().toString());

		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
		Intent send = sent(shadowOf(activity).getNextStartedActivity());
		assertEquals("text/plain", send.getType());
		assertEquals("market://details?id=com.mivorio.dev680484.app767226", send.getStringExtra(Intent.EXTRA_TEXT));

		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.layout_grid)));
		// layout_grid writes index 1 and layout_list writes index 0, each call returning true as
		// handled.
		assertEquals(1, LayoutPrefs.getIndex(activity));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.layout_list)));
		assertEquals(0, LayoutPrefs.getIndex(activity));
		// An id the dashboard does not handle returns false and starts nothing.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.copy)));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aDashboardWithoutItsActionBarHidesTheTitleAndSeeksNoIndex() {
		TestDashboard.noActionBar = true;
		TestDashboard activity = Robolectric.buildActivity(TestDashboard.class).setup().get();

		// Without the action bar no index is looked up, so it stays -1.
		assertEquals(-1, activity.dashboardIndex);
		ActionBar actionBar = activity.getSupportActionBar();
		// The DISPLAY_SHOW_TITLE bit must be cleared on the support action bar.
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
	}
}
