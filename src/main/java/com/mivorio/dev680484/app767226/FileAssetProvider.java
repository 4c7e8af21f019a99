/*
 * A read-only content provider that serves files from the app's assets by URI path. Both open
 * methods strip the leading slash and open the asset through AssetManager.openFd, turning any
 * failure into FileNotFoundException with a localized message. query reports the name, the size
 * when known, the MIME type and data, using the last path segment. Every URI is reported as
 * image/jpeg, and delete, insert and update change nothing. assetManager is set in onCreate and
 * read by the open and query methods.
 */
package com.mivorio.dev680484.app767226;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings({"ClassNameSameAsAncestorName", "WeakerAccess"})
public class FileAssetProvider extends ContentProvider {

  private AssetManager assetManager;

  private static String getErrorMessage(Uri uri) {

    // Static, so it reads the string through the application context rather than the provider's.
    return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public int delete(@SuppressWarnings("NullableProblems") Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(@SuppressWarnings("NullableProblems") Uri uri) {
    // The same type for every URI, whatever its path.
    return "image/jpeg";
  }

  @Override
  public Uri insert(@SuppressWarnings("NullableProblems") Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override public AssetFileDescriptor openAssetFile(@SuppressWarnings("NullableProblems") Uri uri, String mode) throws FileNotFoundException {

    String path = uri.getPath();
    if (path == null || path.isEmpty()) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
    // Asset paths are relative: "/images/a.jpg" becomes "images/a.jpg". openFd fails for
    // compressed assets, which shows up here as FileNotFoundException.
    path = path.substring(1);
    try {
      return assetManager.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  // Same lookup as openAssetFile; mimeTypeFilter and opts are ignored.
  @Override public AssetFileDescriptor openTypedAssetFile(@SuppressWarnings("NullableProblems") Uri uri, @SuppressWarnings("NullableProblems") String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    String path = uri.getPath();
    if (path == null || path.isEmpty()) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
    path = path.substring(1);
    try {
      return assetManager.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(getErrorMessage(uri));
    }
  }

  @Override
  public Cursor query(@SuppressWarnings("NullableProblems") Uri uri, @SuppressWarnings("NullableProblems") String[] projection,
      String selection, String[] selectionArgs, String sortOrder) {
    AssetFileDescriptor afd;
    long length;
    String path = uri.getPath();
    try {
      // The descriptor is opened only to read its length and is closed right away.
      if (path != null && !path.isEmpty() && (afd = assetManager.openFd(path.substring(1))) != null) {
        length = afd.getLength();
        try {
          afd.close();
        } catch (IOException e) {
          // ignore
        }
      } else {
        length = 0;
      }
    } catch (IOException e) {
      // ignore
      length = 0;
    }

    MatrixCursor cursor = null;
    // When the length is 0, from a missing path, a failed open or an empty asset, the SIZE column
    // is left out; each row's values line up with its own column set.
    String[] columns = length == 0
        ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
        : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
    cursor = new MatrixCursor(columns);
    cursor.addRow(length == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                              : new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
