/*
 * Shows a fixed list of bundled asset photos in a swipeable pager, with options to toggle captions
 * on every page, share the current photo, or set it as wallpaper. Photo names come from a
 * string-array resource, and each is placed under an asset folder prefix. PhotoPagerAdapter builds
 * one PhotoViewerFragment per entry and keeps weak references to them, so a caption toggle can
 * reach every page that is still alive. A wallpaper request first passes a storage-permission
 * check, then either hands the asset to WallpaperManager or exports a copy and offers it through a
 * "set as" chooser, and a broadcast receiver shows a success toast only while wallpaperPending is
 * set. onCreate must register the receiver that onDestroy unregisters, and it creates pagerAdapter
 * and viewPager, which the page callbacks and menu handlers use.
 */
package com.mivorio.dev680484.app767226;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery135076_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Wallpaper features are off on devices DeviceUtils reports as restricted; this flag hides the
     * wallpaper menu entries and makes both wallpaper methods return at once.
     */
    private boolean wallpaperSupported = !DeviceUtils.isRestricted();
    /**
     * Menu switches: shareEnabled adds or drops the share items, and captionsAllowed keeps or
     * removes the captions item and gives captionsVisible its starting value.
     */
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;

    //Fields for receiving a notification when a wallpaper is set
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager call and cleared when that call fails or
     * when the receiver shows its toast, so only a change this activity made itself is reported as
     * a success.
     */
    private boolean wallpaperPending = false;

    private Uri exportPhoto(int photoIndex, boolean isWallpaper) {
        String source = getPhotoPath(photoIndex);
        Uri fileUri = null;
        File destinationFile = null;

        if (source != "") {
            Uri exportFrom = Uri.parse(source);

            if (exportFrom != null) {
                String fileName = exportFrom.getLastPathSegment();
                // The extension runs from the last dot, so "beach.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                String title;
                // Pick the title and extension of the saved copy
                if (isWallpaper) {
                    // All wallpaper copies share this base, so uniquePath numbers them
                    // wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on as they build up.
                    title = "wallpaper";

                    if (fileName == null || "".equals(fileName)) {
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {
                    title = fileName;

                    if (fileName == null || "".equals(fileName)) {
                        title = "image";
                        fileExtension = ".jpg";
                    }
                }

                // Determine save location
                File dir;
                // getExternalStoragePublicDirectory arrived in API 8, so older devices build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anonymous Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anonymous Wallpaper");
                }
                // If the folder can't be created, the FileOutputStream opened later fails, and the
                // catch below returns null.
                if (!dir.exists()){
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath();

                // Verify file name doesn't already exist
                if (path != null){
                    path = uniquePath(path, title, fileExtension);
                }

                // Save copy
                File exportTo = null;
                if (path != null) {
                    fileUri = Uri.parse(path);

                    if (fileUri != null) {
                        exportTo = new File(fileUri.getPath());
                    }
                }

                if (exportTo != null) {
                    try {
                        // AssetManager.openFd throws for an asset that is stored compressed, and
                        // that exception lands in the catch below like any other copy failure.
                        copyAssetToFile(getResources().getAssets().openFd(source), exportTo);

                        // Ask the media scanner to pick up the new file
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        // The scan runs asynchronously, so getMediaStoreUri may not find the row
                        // yet and will then insert one itself.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No copy to offer: drop what was written and return no Uri.
                        exportTo.delete();
                        fileUri = null;
                    }
                }
            }
        }

        return fileUri;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content Uri, so row id 42 gives EXTERNAL_CONTENT_URI/42. With no row and an existing file it
     * inserts a row and returns the Uri of that insert; with neither it returns null. The cursor
     * is closed on both paths.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        Uri mediaStoreUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            mediaStoreUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        return mediaStoreUri;
    }

    private static String uniquePath(String dir, String title, String ext){
        String file = title + ext;

        File checkFile = new File(dir, file);
        int num = 0;
        while(checkFile.exists()){
            num++;
            file = title + num + ext;
            checkFile = new File(dir, file);
        }

        return "file://" + dir + File.separator + file;
    }

    private static final int BUFFER_SIZE = 8192;
    /**
     * Streams the asset into the file in BUFFER_SIZE chunks. Each IOException from reading,
     * writing or closing is logged and rethrown, so exportPhoto's catch handles all of them the
     * same way.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File writeTo) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(writeTo));

            int read;
            // read returns -1 only at end of stream, and writing just `read` bytes keeps a short
            // last chunk from adding leftover bytes from the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            if (out != null) {
                try {
                    // Closing the BufferedOutputStream flushes its last buffered bytes, so a
                    // failure here can leave the file incomplete, and it is rethrown like a write
                    // failure.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Both buttons get the same listener, so the callback must check `which` to tell OK from
     * Cancel, as the listener in setWallpaperWithPermission does.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener callback) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, callback)
                .setNegativeButton(android.R.string.cancel, callback);

        builder.create().show();
    }

    //region Content Sharing
    private Intent createShareIntent(int photoIndex) {
        // Copies the asset into the app's private files directory, named with the current time in
        // milliseconds plus the asset's extension, then shares it as a content Uri from
        // FileProviderWrapper under the authority package name + ".provider". Returns null when
        // sharing is off, the index has no photo, or any step throws.
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String assetPath = getPhotoPath(photoIndex);

            if (assetPath != "") {
                String ext = assetPath.substring(assetPath.lastIndexOf("."));

                String fileName = System.currentTimeMillis() + ext;
                File dest = new File(this.getFilesDir(), fileName);

                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = this.getAssets().open(assetPath);
                    byte[] buf = new byte[1024];
                    int bytesRead;

                    fos = new FileOutputStream(dest);
                    while ((bytesRead = is.read(buf, 0, buf.length)) > 0) {
                        fos.write(buf, 0, bytesRead);
                    }

                    // Both streams are closed before the Uri is built, so the file is complete
                    // when another app reads it; on an exception the catch closes whatever was
                    // opened.
                    fos.close();
                    is.close();

                    Context context = this.getApplicationContext();
                    Uri contentUri = FileProviderWrapper.getUriForFile(context, getPackageName() + ".provider", dest);

                    // Give permission to access the file
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The read grant applies to the Uri in EXTRA_STREAM, so the receiving app can
                    // open the file without any storage permission of its own.
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);

                    return intent;
                } catch (Exception e) {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                        // Nothing more can be released.
                    }
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using. A null from
     * createShareIntent passes straight through, so callers check for null before startActivity.
     */
    private Intent createShareChooser(int photoIndex) {
        if (shareEnabled) {
            Intent intent = createShareIntent(photoIndex);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return null;
    }
// endregion

    int currentIndex = -1;

    /**
     * While true, onCreate opens the page named by the launching intent's index_position extra.
     */
    private boolean restoreInitialPage = true;

    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;

    private String getPhotoPath(int photoIndex) {
        String path = "";

        Resources res = getResources();
        String[] photos = res.getStringArray(R.array.Gallery135076_photo_files);

        if (photoIndex >= 0 && photoIndex < photos.length) {
            String fileName = photos[photoIndex];

            if (!"".equals(fileName)) {
                path = "Gallery135076/gallery_0/" + fileName;
            }
        }

        return path;
    }

    //region Set Wallpaper
    /**
     * Below API 9 (unless the device needs the "set as" chooser) sets the wallpaper directly through
     * WallpaperManager; otherwise hands off to setWallpaperViaIntent.
     */
    private void setWallpaperDirect(int wallpaperIndex) {
        if (!wallpaperSupported) {
            return;
        }

        // Only set the wallpaper directly below API 9.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.usesAttachIntent()) {
            // On API 9 and above, or when WallpaperHelper calls for the attach intent, the chooser
            // path handles the request instead.
            setWallpaperViaIntent(wallpaperIndex);
        } else {
            String source = getPhotoPath(wallpaperIndex);

            if (source != "") {
                try {
                    // The flag is set before setStream, so the WALLPAPER_CHANGED broadcast that
                    // setStream causes finds it set. A failure clears it, so a later wallpaper
                    // change made elsewhere shows no toast.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(source);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        // The asset stream is closed in finally whether setStream succeeds or
                        // throws.
                        stream.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;

                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the photo and offers it to a "set as" chooser.
     */
    private void setWallpaperViaIntent(int wallpaperIndex) {
        if (!wallpaperSupported) {
            return;
        }

        final String source = getPhotoPath(wallpaperIndex);
        if (source != "") {
            // wallpaperSupported is always true at this point because of the check above, so the
            // copy is saved under the "wallpaper" base name.
            Uri localImageUri = exportPhoto(wallpaperIndex, wallpaperSupported);
            if (localImageUri == null) {
                return;
            }
            File localImageFile = new File(localImageUri.getPath());
            Uri imageUri = getMediaStoreUri(this, localImageFile);

            if (imageUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Read and write grants let the chosen app open the image and, if it needs to,
                // change it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser as a new task instead of inside this activity's
                // task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // With no activity for the chooser, the system wallpaper picker is tried
                    // first, and only if that can't open is the asset set directly, as
                    // setWallpaperDirect does.
                    if (WallpaperHelper.canOpenWallpaperPicker()) {
                        // Use the wallpaper picker as a backup.
                        WallpaperHelper.openWallpaperPicker(this);
                    } else {
                        // No activity handles the chooser, so set the wallpaper directly.
                        try {
                            if (source != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(source);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                } catch (IOException ioe) {
                                    wallpaperPending = false;

                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // Nothing more can be done here.
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED. Its onReceive runs on the main thread,
     * the same thread that sets wallpaperPending, so the flag needs no locking.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Request code 2 must match case 2 in onRequestPermissionsResult, which continues the
     * wallpaper request once permission is granted.
     */
    private int pendingRequestCode;

    /**
     * WRITE_EXTERNAL_STORAGE is required because the chooser path writes a copy to public storage.
     * If the permission is already held, the current page is set at once; otherwise the request
     * goes to the user, after a rationale dialog when the system says one is due, and
     * onRequestPermissionsResult resumes it.
     */
    private void setWallpaperWithPermission() {
        pendingRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showMessageDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {

                                // Cancel falls through with no request, so the wallpaper action
                                // ends there.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery135076_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            pendingRequestCode);
                                }
                            }
                        });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        pendingRequestCode);
            }
        } else {
            setWallpaperDirect(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only one permission is requested, so only the first result is checked. The page used
            // is whichever is current when the answer arrives, not when the request was made.
            case 2: { // WRITE_EXTERNAL_STORAGE
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, yay! Do the task you need to do.
                    setWallpaperDirect(viewPager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    //endregion

    private boolean captionsVisible = captionsAllowed;
    /**
     * Stays null until onCreate loads it; getItem passes it to each new fragment.
     */
    private PhotoViewerSettings settings = null;


    @Override
    public final void onPageScrollStateChanged(int newState) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the user drags, the pages at position and position + 1 can both be on screen, so
        // both are refreshed; position + 1 past the last page is ignored by refreshPhotoFragment.
        refreshPhotoFragment(position, captionsVisible, false);
        refreshPhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean isAdsEnabled() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.activePhotoView = null;
        // The new page gets the current caption state without animation.
        refreshPhotoFragment(position, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery135076_activity_title);
    }

    @Override
    protected final boolean isThemeSupported() {
        return featureGate.isSupported(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        int id = super.getThemeResId();

        // Swaps the unpinned theme variants for their pinned ones; any other theme is returned
        // unchanged.
        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            id = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
            id = R.style.DetailOverrides_PinnedNoImage;
        }

        return id;
    }

    @Override
    public final void loadBannerAd() {
        super.loadBannerAd();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // On top of the superclass banner, a second banner is loaded into the content layout using
        // the CONTENT ad unit.
        AdHelper.loadBanner(this, contentAdLayout, AdConfig.AdUnits.CONTENT);
    }

    /**
     * Builds one PhotoViewerFragment per photo. fragmentRefs holds weak references keyed by
     * position, so onOptionsItemSelected can reach pages that are still alive without keeping
     * destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // Photos, titles and captions are indexed in parallel, so the title and caption arrays
            // need an entry for every photo. If the resources or any array are null, null is
            // returned.
            Fragment result = null;
            Resources res = getResources();

            if (res != null) {
                String[] photos = res.getStringArray(R.array.Gallery135076_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery135076_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery135076_photo_captions);

                if (photos != null && titles != null && captions != null) {
                    String source = "Gallery135076/gallery_0/" + photos[position];

                    result = PhotoViewerFragment.newInstance(
                            source, titles[position], captions[position], captionsVisible, settings);
                }
            }

            return result;
        }

        @Override
        public final int getCount() {
            Resources res = getResources();
            String[] photos = res.getStringArray(R.array.Gallery135076_photo_files);

            return photos.length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter hands back the fragment it already holds for this position
            // when one exists, so refreshPhotoFragment's calls reuse the live page. The old weak
            // reference is cleared and replaced either way.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The reference is cleared but the map entry stays, so get() on it returns null and
            // the caption loop skips that position.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    /**
     * Applies a caption state to the page at position, getting its fragment through
     * instantiateItem. Positions outside 0..count-1, such as position + 1 on the last page, are
     * ignored.
     */
    private void refreshPhotoFragment(int position, boolean captionState, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionState, animate);
            }
        }
    }


    /**
     * A single FeatureGate shared by all instances; isThemeSupported asks it about "none".
     */
    private static MivorioActivity.FeatureGate featureGate = new MivorioActivity.FeatureGate();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = viewPager.getCurrentItem();
        if (index != -1) {
            Intent shareIntent = null;

            // Group ids match onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2 is
            // consumed with no action, and any other group goes to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        setWallpaperWithPermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        shareIntent = createShareChooser(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Always call the superclass first

        setUpViews();

        if (savedInstanceState != null) {
            // After recreation, captions restore from "CaptionState", defaulting to shown;
            // otherwise they start from captionsAllowed.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAllowed;
        }

        settings = PhotoViewerSettings.getInstance(this);

        // Register wallpaper change receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, which throws IllegalArgumentException for a
        // receiver that was never registered, so the two calls must stay together.
        registerReceiver(wallpaperReceiver, filter);


        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        float dp = 16;
        // A 16 dp gap between pages converts to pixels with the display density, so a density of
        // 2.0 gives 32 px.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pixels);

        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after the adapter, so page callbacks always find pagerAdapter
        // set.
        viewPager.setOnPageChangeListener(this);

        //
        // Set the current page index
        //
        if (restoreInitialPage) {
            int preselectedIndex;
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // -1 means the launching intent named no page, and the pager then stays on its
                // first page; otherwise it jumps there without animation.
                preselectedIndex = extras.getInt("index_position", -1);
            } else {
                preselectedIndex = -1;
            }

            if (preselectedIndex != -1) {
                viewPager.setCurrentItem(preselectedIndex, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);

        AdHelper.loadBanner(this, contentAdLayout, AdConfig.AdUnits.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            // Group ids 1 and 3 are the values onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        MenuItem shareMenuItem = null;

        if (menu != null) {
            if (!captionsAllowed) {
                // The captions and wallpaper items come from the inflated menu and are removed
                // when their feature is off.
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code instead of inflated, and is always shown in the
            // action bar with a share icon.
            shareMenuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent shareIntent = null;

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                 setWallpaperWithPermission();
                return true;
            case R.id.captions:
                // The visible page changes with animation. The loop then updates every other page
                // whose fragment is still alive, with no animation, and skips positions whose weak
                // reference is missing or cleared.
                captionsVisible = !captionsVisible;

                int visiblePosition = viewPager.getCurrentItem();
                refreshPhotoFragment(visiblePosition, captionsVisible, true);

                // Update the other pages that are still held by the adapter
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;

                    if (i != visiblePosition && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            case R.id.share:
                shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same "CaptionState" key written by onSaveInstanceState; this runs after
        // onCreate and before the superclass restores the views.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // The key must match the reads in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
