/*
 * Robolectric tests of setting a photo as wallpaper. On a successful path, the asset is copied
 * into an "Anonymous Wallpaper" folder under the shared Pictures directory, a media scan is
 * broadcast for it, and a chooser is started with ACTION_ATTACH_DATA on its MediaStore row;
 * assertSetAsChooser checks all three. Other tests cover the permission request and its rationale
 * dialog, a direct set when no picker resolves, and hiding the option when the device forbids
 * wallpapers. setUp() refreshes app and folder before each test, and grant() must come before the
 * press where a copy is expected.
 */
package com.mivorio.dev680484.app767226;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting a photo as wallpaper from the grid's long-press menu and the viewer's two menus.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Set in setUp() before each test.
	 */
	private Application app;
	private File folder;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The folder where copies are expected.
		folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Anonymous Wallpaper");
	}

	/** Long-presses the view and picks the item at index from the menu that opens. */
	static void longPressAndPick(View view, int index) {
		// The long press must be handled; the dialog it opens is then the latest one Robolectric
		// recorded.
		assertTrue(view.performLongClick());
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// No row view and an id of 0 are passed; only the position matters to the list's click
		// handling.
		menu.getListView().performItemClick(null, index, 0);
	}

	static byte[] asset(String name) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery135076/gallery_0/" + name);
		// The buffer is sized from available(), and the assertion checks that one read() filled
		// it, so a short read fails the test rather than giving a partial photo.
		byte[] bytes = new byte[in.available()];
		assertEquals(bytes.length, in.read(bytes));
		in.close();
		return bytes;
	}

	private void grant() {
		// With WRITE_EXTERNAL_STORAGE granted, the app copies at once instead of asking.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** The copy is in the shared folder, the scanner was told, and a "set as" chooser started on its MediaStore row. */
	private void assertSetAsChooser(Activity activity, String copy, String photo) throws Exception {
		File file = new File(folder, copy);
		assertArrayEquals(asset(photo), Files.readAllBytes(file.toPath()));
		// The last broadcast sent must be the scan request for the copy.
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(file.getPath(), scan.getData().getPath());

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The data must be a MediaStore images row, not the file's own path.
		assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
	}

	@Test
	public void fromTheGridsLongPressMenu() throws Exception {
		grant();
		Gallery135076 activity = GalleryTest.launch();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

		// Grid cell 1 is harbour.jpg, and menu index 0 sets it as wallpaper.
		longPressAndPick(grid.getChildAt(1), 0);

		assertSetAsChooser(activity, "wallpaper.jpg", "harbour.jpg");
	}

	@Test
	public void fromTheViewersMenuEachCopyUnderANewName() throws Exception {
		grant();
		Gallery135076_Content activity = ViewerTest.viewer(2).get();

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		// The first copy is wallpaper.jpg; the second press finds it present and writes
		// wallpaper1.jpg, both holding meadow.jpg's bytes.
		assertSetAsChooser(activity, "wallpaper.jpg", "meadow.jpg");
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertSetAsChooser(activity, "wallpaper1.jpg", "meadow.jpg");
	}

	@Test
	public void fromTheViewersLongPressMenu() throws Exception {
		grant();
		Gallery135076_Content activity = ViewerTest.viewer(3).get();

		// Page 3 is dusk.jpg, the page in front after viewer(3).
		longPressAndPick(ViewerTest.page(activity, 3), 0);

		assertSetAsChooser(activity, "wallpaper.jpg", "dusk.jpg");
	}

	@Test
	public void withoutPermissionItIsAskedForAndTheGrantGoesOn() throws Exception {
		Gallery135076 activity = GalleryTest.launch();
		// Without grant(), the press must ask for the permission instead of copying.
		longPressAndPick(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0), 0);

		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Request code 2 is the code the results below are sent back with.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		// Robolectric records the system permission prompt as a started activity, and no chooser
		// follows it.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Nothing is written before the grant.
		assertFalse(new File(folder, "wallpaper.jpg").exists());

		// A denial ends the action without starting anything.
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(activity).getNextStartedActivity());

		grant();
		// Once granted, the same result goes on with the pending set for grid cell 0, sunrise.jpg.
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		assertSetAsChooser(activity, "wallpaper.jpg", "sunrise.jpg");
	}

	@Test
	public void theRationaleDialogAsksOnlyOnItsPositiveButton() {
		// With the rationale flag on, the app must show a dialog before any request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery135076_Content activity = ViewerTest.viewer(0).get();

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertNull(shadowOf(activity).getLastRequestedPermission());
		// The negative button dismisses the dialog, and after idling still no request has been
		// made.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// A second press opens a new dialog, and its positive button leads to the request with
		// code 2.
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoChooserThePickerOpensElseTheWallpaperIsSetDirectly() throws Exception {
		grant();
		// checkActivities(true) makes Robolectric treat intents that no activity resolves as
		// unstartable; with no picker registered, the test expects the app to set the system
		// wallpaper itself.
		shadowOf(app).checkActivities(true);
		Gallery135076_Content activity = ViewerTest.viewer(1).get();

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertNull(shadowOf(activity).getNextStartedActivity());
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
		assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The change that this app asked for is told once.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		// Clears the toast so the second broadcast can be shown to add none.
		ShadowToast.reset();
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getLatestToast());

		// A picker that resolves ACTION_SET_WALLPAPER; once it is registered, the same press
		// starts that intent instead.
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "com.example.wallpapers";
		picker.activityInfo.name = "Picker";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void aDeviceThatForbidsWallpapersIsNotOfferedIt() {
		// With setting forbidden, the menu loses set_as_wallpaper and the long-press menu keeps
		// only Share.
		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
		Gallery135076_Content activity = ViewerTest.viewer(0).get();

		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.captions));
		ViewerTest.page(activity, 0).performLongClick();
		AlertDialog longPressMenu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, longPressMenu.getListView().getAdapter().getCount());
		assertEquals("Share", longPressMenu.getListView().getAdapter().getItem(0).toString());
	}
}
