/*
 * Shows a grid of photo thumbnails read from packaged assets and lets the user open one, set it as
 * wallpaper or share it. onCreate registers a wallpaper-changed receiver, sizes the thumbnails
 * from the display and attaches a PhotoAdapter whose holders report taps to openContent and build
 * a long-press menu. Menu choices return through onContextItemSelected; the wallpaper choice first
 * checks the storage permission and then runs setAsWallpaper, directly or after
 * onRequestPermissionsResult. That either streams the asset into WallpaperManager or copies it
 * into shared Pictures storage, resolves a media-store Uri and launches a "set as" chooser. The
 * wallpaperPending flag ties a direct set to WallpaperReceiver, which toasts success only while
 * the flag is true.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery135076 extends MivorioActivity implements ItemClickListener {
	
    /**
     * Computed once when the class loads and read by the static ThumbnailHolder as well as the
     * activity, so it decides both whether the wallpaper menu item appears and whether either
     * wallpaper path runs.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isRestricted();
    /**
     * Gates the share menu item; the holder attaches its context-menu listener only when this or
     * wallpaperEnabled is true.
     */
    private static boolean shareEnabled = true;
	/**
	 * Static, so all instances share it; isFeatureEnabled asks it with the key "none".
	 */
	private static MivorioActivity.FeatureGate featureGate = new MivorioActivity.FeatureGate();
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * -1 means not loaded yet; onCreate then fills it from LayoutPrefs.
     */
    int initialIndex = -1;

    /**
     * Kept across the asynchronous permission request so onRequestPermissionsResult can resume
     * with the same item.
     */
    private int selectedPosition;
    /**
     * Set to 2 before a request; onRequestPermissionsResult handles only case 2.
     */
    int permissionRequestCode;

	private int pendingIndex = -1;
	/**
	 * Set true just before a direct WallpaperManager write, cleared on failure or by
	 * WallpaperReceiver after it shows its toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * thumbSize and columnCount are filled in onCreate; layoutType 1 selects the grid and 0 a
     * single-column list.
     */
    private int thumbSize = 0;
	private int columnCount = 0;
    private int layoutType = 1;

	@Override
    protected final boolean isFeatureEnabled() {
		return featureGate.isEnabled(this, "none");
	}
    
	@Override
	protected final boolean isCustomized() {
		return false;
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);		
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
    protected final String getActivityType() {
		return "Photo Index";
	}
	
	@Override
    protected final String getActivityTitle() {
		return getString(R.string.Gallery135076_activity_title);
	}
	
	@Override
    public final void refreshLayout() {
		super.refreshLayout(); 
		//add the content ad
		AdHelper.addContentAd(this, findViewById(R.id.contentAdLayout));
	}
    
    private Uri copyAssetToGallery(int pos, boolean isWallpaper) {
		final String filePath = getAssetPath(pos);
		if (filePath != "") {
				
			Uri origUri = Uri.parse(filePath);
			Uri fileUri = null;
			if (origUri != null) {
	
				String fileName = origUri.getLastPathSegment();
				// The extension keeps its dot and is taken from the last dot, e.g.
				// "sunset.large.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
					
				if(isWallpaper)
				{
					// Default the filename if none was set
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}				
				}
				else 
				{
					// Default the filename if none was set
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}
					
				// Build the output directory
	            File dir;
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	            	// Place files in the shared Pictures dir
	            	dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anonymous Wallpaper");
	            }else{
	            	// Place files in the Pictures dir
	            	dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anonymous Wallpaper");				
	            }
	
	            // Ensure the directory exists (only matters the first time a file is copied)
	            if (!dir.exists()) {
	            	dir.mkdirs();
	            }
				
            	// Target the file in the output directory
	            String fileUriString = dir.getAbsolutePath();
	            if (fileUriString != null) {
	            	fileUriString = uniqueFileUri(fileUriString, fileName, extension);
	            }

	            if (fileUriString != null) {
					fileUri = Uri.parse(fileUriString);
				}
	            
	            File dstFile = null;
	            if (fileUri != null) {
	            	dstFile = new File(fileUri.getPath());
	            }
	            	
	            // Copy the asset to the target
			    if (dstFile != null) {
	            	try {
		            	copyAssetStream(getResources().getAssets().openFd(filePath), dstFile);
		            	// The scanner broadcast lets the media store and gallery apps pick up the
		            	// new file.
		            	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
	            	} catch (IOException e) {
	        			e.printStackTrace();
	        			// No copy to offer: drop what was written and return no Uri.
	        			dstFile.delete();
	        			fileUri = null;
	    			}
	            }
	            
	            return fileUri;
			}
		}
		return null;
    }

    // Get the Media Store URI for the file, or insert if not found
    private static Uri findOrInsertMediaUri(Context context, File file) {
       String path = file.getAbsolutePath();
       Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (c != null && c.moveToFirst()) {
            int idIdx = c.getColumnIndex(MediaStore.Images.Media._ID);
            int id = c.getInt(idIdx);
            // Closed before returning, since the early return skips the close below.
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (c != null) {
            c.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // Find a unique filename in the directory
    private static String uniqueFileUri(String dirPath, String fileName, String extension) {
        File f = new File(dirPath, fileName + extension);
        int dupNum = 0;
        while (f.exists()) {
           dupNum++;
	       f = new File(dirPath, fileName + dupNum + extension);
	     }
        
	    return "file://" + dirPath + File.separator + f.getName();
		
	}

	/**
	 * Copies in 8 KiB chunks; an IOException is logged and rethrown, so copyAssetToGallery can
	 * delete the partial file and return null. Both streams are closed in finally whether or not
	 * the copy succeeded.
	 */
	private static void copyAssetStream(AssetFileDescriptor src, File dst) throws IOException {
    	InputStream in = null;
    	OutputStream out = null;
  		try {
  			byte[] buf = new byte[8192];
  			in = new BufferedInputStream(src.createInputStream());
  			out = new BufferedOutputStream(new FileOutputStream(dst));
  			int len;
  			// read returns -1 at end of stream, and only len bytes are written because the last
  			// read may fill just part of the buffer.
  			while ((len = in.read(buf)) != -1) {
  			    out.write(buf, 0, len);
  			}  
  		} catch (IOException e) {
  			e.printStackTrace();
  			throw e;
  		} finally {
  			try {
  				if (in != null)
  					in.close();

  				if (out != null)
  				    out.close();
  			} catch (IOException e) {
  				e.printStackTrace();
  				throw e;
  			}
  		}
    }
    
    /**
     * Maps a list position to an asset path under the fixed gallery folder using the photo_files
     * array; an empty entry yields "", which every caller treats as nothing to do. The adapter
     * draws thumbnails from photo_index_files, so positions must index both arrays in the same
     * order.
     */
    private String getAssetPath(int pos)
    {
    	Resources r = getResources();
    	String [] filenames = r.getStringArray(R.array.Gallery135076_photo_files);
    	String dir = "Gallery135076/gallery_0/";
    	
    	if(!"".equals(filenames[pos]))
		{
			return dir + filenames[pos];
		}
    	else
    	{
    		return "";
    	}     	
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // On Gingerbread and later, or when WallpaperHelper asks for the attach intent, the
            // work goes to the chooser; otherwise the asset stream is written straight to the
            // wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.usesAttachIntent()) {
            	launchSetAsChooser(position);
        	} else {
				String filepath = getAssetPath(position);
				if (filepath != "") {
					try {
						// Flag the pending change so the receiver can confirm it
						wallpaperPending = true;
 		
		                // Set the wallpaper
						InputStream stream = getResources().getAssets().open(filepath);
				        WallpaperManager wm = WallpaperManager.getInstance(this);
				        try {
				        	wm.setStream(stream);
				        } finally {
				        	// Closed in finally so the asset stream is released even when
				        	// setStream throws; any IOException then clears the flag and shows the
				        	// failure toast.
				        	stream.close();
				        }
				    } catch (IOException e) {
				    	// Set failed
				    	wallpaperPending = false;
						Toast.makeText(Gallery135076.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();			        
			        }
				}
    		}  	 	  
        }
    }

	/**
	 * Copies the asset to shared storage, finds its media-store Uri and offers an
	 * ACTION_ATTACH_DATA chooser. If no activity accepts it, the system wallpaper picker is tried,
	 * then a direct WallpaperManager write. Nothing happens when the copy or the Uri lookup gives
	 * null.
	 */
	private void launchSetAsChooser(int position) {
    	if (wallpaperEnabled) {
			String filepath = getAssetPath(position);
			if (filepath != "") {
				// wallpaperEnabled is true here because of the guard above, so the copy is always
				// named "wallpaper".
				Uri imageUri = copyAssetToGallery(position, wallpaperEnabled);
				
		        Uri contentUri = imageUri == null ? null : findOrInsertMediaUri(this, new File(imageUri.getPath()));	// returned uri might be null
		        if (contentUri != null) {
		        	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			        intent.setDataAndType(contentUri, "image/*");
			        intent.putExtra("mimeType", "image/*");
			        // The grant flags let whichever app is chosen open the content Uri.
			        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			        try {
			        	startActivity(chooser);
			        } catch (ActivityNotFoundException e) {
				        // Hand off to the wallpaper picker if one is available
			        	if (WallpaperHelper.canOpenWallpaperPicker()) {
			        		WallpaperHelper.openWallpaperPicker(this);
			        		// Returning here keeps the picker path from also setting the wallpaper
			        		// directly below.
			        		return;
			        	}

		        		// Fall back to setting the wallpaper directly
			        	try {
							if (filepath != "") {
								try {
									// Flag the pending change so the receiver can confirm it
									wallpaperPending = true;

					                // Set the wallpaper
									InputStream stream = getResources().getAssets().open(filepath);
							        WallpaperManager wm = WallpaperManager.getInstance(this);
							        try {
							        	wm.setStream(stream);
							        } finally {
							        	stream.close();
							        }
							    } catch (IOException ioe) {
							    	// Set failed
							    	wallpaperPending = false;
									Toast.makeText(Gallery135076.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();			        
								}
							}
			        	} catch (NullPointerException ne) {
			        		// ignore
			        	}
			        }
				}
	        }
    	}
    }
    
    // Callback for starting activities
    @Override
    public final void openContent(int position) {
    	//navigate to the selected activity
		try {
			// The target activity is loaded by name; if the class is absent the tap does nothing.
			Class<?> runActivity = Class.forName("com.mivorio.dev680484.app767226.Gallery135076_Content");
			Intent newIntent = new Intent(Gallery135076.this, runActivity);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   			// The target activity reads the tapped position from the "index_position" extra.
   			newIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, newIntent);
    		
    	} catch (ClassNotFoundException e) {
    		//We didn't find the class so we do not start it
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
    	// Pairs with the registration in onCreate; leaving it out would leak the receiver.
    	unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register a receiver to call when the wallpaper has been set
    	IntentFilter ifilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    	// Registered before any wallpaper action can start, so a change made by this activity is
    	// always heard.
    	registerReceiver(wallpaperReceiver, ifilter);
    	
		if (initialIndex == -1) {
			initialIndex = LayoutPrefs.getIndex(this);
		}
		
		initViews();

		// Set up the view for the list
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
        	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
        	// calculate number of columns and size of thumbnails
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbSize;
            // make sure the calculated column count actually fits
            if(columnCount < (double) display.getWidth() / (double) thumbSize)
            	columnCount++;
            // update thumbnail size with the exact column number
            thumbSize = display.getWidth() / columnCount;
            
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
            // default falls into case 0, so any layoutType other than 1 gets the linear list.
            default:
    		case 0 : layoutManager = new LinearLayoutManager(this); 
    			break;
    		case 1 : layoutManager = new GridLayoutManager(this, columnCount);
    			break;
            }
            recyclerView.setLayoutManager(layoutManager);
        	// Passing this as the listener routes holder taps to openContent.
        	photoAdapter = new PhotoAdapter(this, thumbSize, this);
            // If grid layout, add padding around the items for centering
            if (layoutType == 1) {
                // Padding is only added for the grid.
                recyclerView.addItemDecoration(new PaddingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
		
		//add the content ad
		AdHelper.addContentAd(this, findViewById(R.id.contentAdLayout));
	}
		
	 /**
	  * Supplies one square thumbnail per entry of the photo_index_files array, loading each
	  * through the shared ImageLoader; holders are created already sized to thumbSize and carry
	  * the activity as click listener.
	  */
	 public static final class PhotoAdapter extends RecyclerView.Adapter {
		 
		 	private final LayoutInflater inflater;
			private ImageLoader imageLoader = null;
		 	int photoFilesRes = R.array.Gallery135076_photo_index_files;
		    Resources resources;
		    String[] photoFiles;
		    private int thumbSize;
		    private ItemClickListener clickListener;
		 
			public PhotoAdapter(Context context, int size, ItemClickListener listener) {
		        inflater = LayoutInflater.from(context);
		        imageLoader = ImageLoader.getInstance(context);
		        resources = context.getResources();
		        photoFiles = resources.getStringArray(photoFilesRes);
		        thumbSize = size;
		        clickListener = listener;
		    }
		 
		    @Override
		    public final int getItemCount() {
		        return photoFiles.length;
		    }
		    
		    @Override
		    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		    	ThumbnailHolder holderImpl = (ThumbnailHolder) holder;
		    	if (holderImpl != null && holderImpl.thumbnail != null) {
		            String currentFile = "Gallery135076/gallery_0/" + photoFiles[position];
		            ImageLoadCallback callback = new ImageLoadCallback(holderImpl.thumbnail, currentFile);
		            // The view is tagged with the requested path while a load is outstanding; if
		            // the loader returns a drawable at once, it is shown directly and the tag
		            // cleared.
		            holderImpl.thumbnail.setTag(currentFile);
		            // Start loading the bitmap, also tell it what callback to use
		            BitmapDrawable imageDrawable = imageLoader.load(currentFile, callback);
		            if (imageDrawable != null) {
		                // The image is already available, just use it
		                holderImpl.thumbnail.setImageDrawable(imageDrawable);
		                holderImpl.thumbnail.setTag(null);
		            }
		    	}
		   }

		    @Override
		    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		    	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
		        return new ThumbnailHolder(view, thumbSize, clickListener);
		    }

		    // ViewHolder to avoid call to findViewById() each time when the item re-appears in view
		    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
		        /**
		         * Looked up once per holder and reused on every bind.
		         */
		        ImageView thumbnail = null;
		        private ItemClickListener clickListener;

		    	/**
		    	 * Every holder gets the click listener, but the long-press menu listener is
		    	 * attached only when sharing or wallpaper is enabled; the thumbnail is forced to a
		    	 * size x size square.
		    	 */
		    	public ThumbnailHolder(View itemView, int size, ItemClickListener listener) {
					super(itemView);
			        clickListener = listener;
					itemView.setOnClickListener(this);
			        if (wallpaperEnabled || shareEnabled) {
			        	itemView.setOnCreateContextMenuListener(this);
			        }

			        thumbnail = itemView.findViewById(R.id.thumbnail);
			        if (thumbnail != null) {
			            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size,size));
			        }
				}

		    	@Override
		    	public final void onClick(View itemView) {
				    if (clickListener != null) {
						// The holder's current position goes to openContent unchecked.
						int position = getAdapterPosition();
						clickListener.openContent(position);
					}
				}

				@Override
				public final void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					// The position becomes each item's id, and onContextItemSelected ignores items
					// whose id is NO_POSITION.
					int position = getAdapterPosition(); 
					// Create a menu item for each option
					menu.setHeaderTitle(R.string.photo_context_menu_title);
					if (wallpaperEnabled) {
						// Group ids Menu.NONE+1 and Menu.NONE+3 equal 1 and 3, matching the cases
						// in onContextItemSelected.
						menu.add(Menu.NONE+1, position, 0, R.string.photo_context_menu_wallpaper);
					}
					if (shareEnabled) {
						menu.add(Menu.NONE+3, position, 0, R.string.photo_context_menu_share);
					}
				}
		    }
	 }
	 
	 /**
	  * An inner class so it can read and clear the activity's wallpaperPending.
	  */
	 final class WallpaperReceiver extends BroadcastReceiver {
		 WallpaperReceiver() {
	     }
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Invoke the callback only if waiting
			if (wallpaperPending) {
				// Wallpaper changes made while the flag is false, such as ones from other apps,
				// get no toast.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	 }
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * This is called if a menu item is selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	 
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The item id holds the adapter position and the group id holds the action.
		int position = item.getItemId(); 
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					permissionRequestCode = 2;
					// Stored before any request so the granted path, now or later, uses the same
					// item.
					selectedPosition = position;
					
					// Request the WRITE_EXTERNAL_STORAGE permission so that the wallpaper picker can access the file
			        // Permission has not been granted and must be requested.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				             != PackageManager.PERMISSION_GRANTED) {
						// Provide an additional rationale to the user if the permission was not granted
						// and the user would benefit from additional context for the use of the permission.
						// For example if the user has previously denied the permission.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										// Uses permissionRequestCode as it stands when the dialog
										// button is pressed.
										ActivityCompat.requestPermissions(Gallery135076.this,
									                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									                permissionRequestCode);
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(Gallery135076.this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
				
					} else {
						// Permission already granted, so the wallpaper is set with no prompt.
						setAsWallpaper(selectedPosition);
					}
				}
				return true;
			
			case 2:
				return true;
		
			case 3:
				// Send
				if (shareEnabled) {
					Intent sendIntent = null;
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String assetPath = getAssetPath(position);
					if (assetPath != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.mivorio.dev680484.app767226.provider.FileAssetProvider/".concat(String.valueOf(assetPath))));
						sendIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					// An empty asset path leaves sendIntent null, so nothing starts but the item
					// is still consumed.
					if (sendIntent != null)
						startActivity(sendIntent);
				}
				return true;

			default:
				return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2: // WRITE_EXTERNAL_STORAGE
			// If the permission has been granted, attempt to set the wallpaper
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(selectedPosition);
			
			}
			break;
		default:
            // Default super behavior.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

}
