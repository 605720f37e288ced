/*
 * Shows a grid of photo thumbnails read from the app's assets and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes square columns from the display and builds a
 * PhotoAdapter. Its view holders report taps back through openPhoto. They also build a context
 * menu whose group id names the action and whose item id is the adapter position.
 * onContextItemSelected turns a wallpaper choice into a storage-permission request and then calls
 * setAsWallpaper, which either streams the asset straight to WallpaperManager or copies it into a
 * public Pictures folder and offers it through an attach-data chooser. The awaitingWallpaperSet
 * flag, raised before each direct write, lets WallpaperReceiver show a success toast only for
 * changes this activity started.
 */
package com.bririvio.rottweilerwallpapers;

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
import android.support.v7.app.AlertDialog;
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

/**
 * This activity provides a photo index page for a scrolling list or a grid of thumbnails.
 */

public class Gallery225105 extends AndromoActivity implements OnPhotoClickListener {
	/**
	 * Static so the static nested PhotoViewHolder can read it. When false, no wallpaper menu item
	 * is added and setAsWallpaper and setAsPicture do nothing.
	 */
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
		
	/**
	 * Also static for the view holder; it gates both the share menu item and the share branch of
	 * onContextItemSelected.
	 */
	private static boolean shareEnabled = 	true;
	
	private static AndromoActivity.DialogHelper appHelper = new AndromoActivity.DialogHelper();

	/**
	 * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
	 */
	PhotoAdapter adapter;	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Set to 2 before a storage-permission request; onRequestPermissionsResult acts only on that
	 * code.
	 */
	int permissionRequestCode;
	/**
	 * Keeps the chosen photo index across the asynchronous permission request so
	 * onRequestPermissionsResult can finish setting the wallpaper.
	 */
	private int selectedPosition;


	/**
	 * -1 means not yet read; onCreate fills it once from AppSettings.
	 */
	int settingsValue = -1;
	private int lastIndex = -1;

	/**
	 * Raised just before a direct WallpaperManager write, and lowered on failure or once the
	 * receiver has shown its toast.
	 */
	private boolean awaitingWallpaperSet = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy. Keep the two calls paired, since
	 * unregisterReceiver throws for a receiver that was never registered.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Recomputed in onCreate so that spanCount columns fill the display width; it is also the
	 * square thumbnail size given to the adapter.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;												//number of columns
	/**
	 * Only 1 builds a grid with spacing; 0 or any other value gives a vertical list.
	 */
	private int layoutMode = 1;												//recyclerView mode - list: 0, grid: 1

	/**
	 * Inner class so it can read and reset the activity's awaitingWallpaperSet flag. The toast
	 * appears at most once per direct write.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {

		public WallpaperReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			if (awaitingWallpaperSet) {		//because wallpaper changed broadcast is sent from other apps
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				awaitingWallpaperSet = false;
			}
		}
	}

    /**
     * Returns a MediaStore content URI for a file by first looking for an existing row whose _data
     * column equals the absolute path. If there is none and the file exists, it inserts a row and
     * returns the new URI. If the file is missing, it returns null.
     */
    private static Uri getMediaUri(final Context context, final File file) {

        final String path = file.getAbsolutePath();
        final String[] projection = new String[] {
                MediaStore.Images.Media._ID
        };

        // Find the media item based on its path
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[] { path }, null);

        // The first matching row wins, and its _ID is appended to the external images URI; for
        // example, id 42 becomes .../images/media/42.
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor
                    .getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // A new row carries only the DATA path. The returned URI is what the attach-data chooser
        // hands to other apps.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else {
            return null;
        }
    }


    /**
     * Picks the first free name by trying baseFileName plus extension and then appending 1, 2 and
     * so on. For example, if wallpaper.jpg and wallpaper1.jpg exist, it gives wallpaper2.jpg.
     */
    private static String uniqueFilePath(final String path, final String baseFileName, final String extension) {

        String actualfileName = baseFileName + extension;

        File file = new File(path, actualfileName);

        int i = 0;

        while (file.exists()) {

            i++;

            actualfileName = baseFileName + i + extension;

            file = new File(path, actualfileName);
        }

        // Returned as a file URI string; copyAssetToGallery parses it and takes getPath to recover
        // the File.
        return "file://" + path + File.separator + actualfileName;
    }
    
    /**
     * Copy the contents of the specified AssetFileDescriptor into the given File, overwriting it if necessary.
     * @param afd		the AssetFileDescriptor to copy from
     * @param dst		the File to copy it into
     * @throws IOException	if there's a problem closing the streams, or if there's a read/write problem (shouldn't truncate)
     */
    private static void copyStream(AssetFileDescriptor afd, File dst) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            // Copies in chunks of up to 8192 bytes until read returns -1. FileOutputStream
            // truncates dst, so any old content is replaced.
            byte buf[] = new byte[8192];

            in = new BufferedInputStream(afd.createInputStream());

            out = new BufferedOutputStream(new FileOutputStream(dst));

            for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
        }
        catch (IOException ioe) {
            // Logged and rethrown so copyAssetToGallery can turn the failure into a null result.
            ioe.printStackTrace();

            throw ioe;

        }
        finally {

            // Closing the buffered output writes its last partial chunk, so the file is complete
            // only once out.close returns.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

            }
            catch (IOException ioe) {
                ioe.printStackTrace();

                throw ioe;
            }
        }
    }

    /**
     * Builds an asset path from the Gallery225105_photo_files array at the same index the adapter
     * uses for its thumbnail array. An empty entry yields the empty string, which every caller
     * checks as meaning no photo.
     */
    private String getPhotoPath(int photoIndex) {
    	
    	String[] filePaths = getResources().getStringArray(R.array.Gallery225105_photo_files);
    	return (!"".equals(filePaths[photoIndex])) ? "Gallery225105/gallery_0/" + filePaths[photoIndex] : "";
    }

    private void setAsWallpaper(int selectedIndex) {

	    if (wallpaperEnabled) {

		    // Only a pre-Gingerbread device where WallpaperHelper.prefersChooser() returns false
		    // writes the wallpaper directly. Every other case goes through setAsPicture's chooser.
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {

			    String path = getPhotoPath(selectedIndex);

			    if (path != "") {

				    InputStream in = null;

				    try {
					    // Raised before the write so the wallpaper-changed broadcast that follows
					    // is recognised by WallpaperReceiver.
					    awaitingWallpaperSet = true;
					    in = getResources().getAssets().open(path);
					    WallpaperManager.getInstance(this).setStream(in);

					    Analytics.logEvent("Photo", "Set as wallpaper", path);
				    }
				    catch (IOException e) {
					    // Lowered so that a later change made by another app does not show this
					    // activity's success toast.
					    awaitingWallpaperSet = false;
					    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				    }
				    finally {
					    if (in != null) {
						    try { in.close(); } catch (IOException e) { }
					    }
				    }
			    }
		    }
		    else {
			    setAsPicture(selectedIndex);
		    }
	    }
    }


    /**
     * Copies the asset into the public Pictures folder, resolves a MediaStore URI for the copy and
     * offers it through an ACTION_ATTACH_DATA chooser. If the copy or the lookup yields null,
     * nothing is shown.
     */
    private void setAsPicture(int selectedIndex) {

    	if (wallpaperEnabled) {
	    	
	    	final String path = getPhotoPath(selectedIndex);
	        
	        if (path != "") {
	            // Since wallpaperEnabled is true inside this branch, the copy is named wallpaper
	            // plus the asset's extension.
	            final Uri source = copyAssetToGallery(selectedIndex, wallpaperEnabled);

		        // source is a file URI, and getPath gives back the absolute path that getMediaUri
		        // matches against _data.
		        Uri mediaUri = (source != null) ? getMediaUri(this, new File(source.getPath())) : null;

		        if (mediaUri != null) {
			        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			        intent.setDataAndType(mediaUri, "image/*");
			        intent.putExtra("mimeType", "image/*");
			        // The grant flags let the app picked in the chooser open the content URI.
			        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			        final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			        Analytics.logEvent("Photo", "Set picture as", path);

			        try {
				        startActivity(chooser);
			        }
			        catch (ActivityNotFoundException ex) {
				        // Do not catch other exceptions, as they indicate a deeper problem.

				        // Fall back to the wallpaper picker if there is one, otherwise set the wallpaper directly.

				        if (WallpaperHelper.hasWallpaperPicker()) {
					        // With no chooser target, the user falls back to the wallpaper picker,
					        // and only without one is the asset written directly.
					        WallpaperHelper.openWallpaperPicker(this);
				        }
				        else {

					        try {

						        if (path != "") {

							        InputStream in = null;

							        try {
								        // Same direct write as in setAsWallpaper, with the same
								        // flag handling for the receiver.
								        awaitingWallpaperSet = true;
								        in = getResources().getAssets().open(path);
								        WallpaperManager.getInstance(this).setStream(in);

								        Analytics.logEvent("Photo", "Set as wallpaper", path);
							        }
							        catch (IOException e) {
								        awaitingWallpaperSet = false;
								        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							        }
							        finally {
								        if (in != null) {
									        try { in.close(); } catch (IOException e) { }
								        }
							        }
						        }

					        }
					        catch (NullPointerException e) {
					        }
				        }
			        }
		        }
	        }
    	}
    }


    /**
     * Copies one photo asset into a ROTTWEILER WALLPAPERS folder under the public Pictures
     * directory under a name no existing file uses, then asks the media scanner to index it.
     * Returns the file URI of the copy, or null when the photo entry is empty or copying fails.
     */
    private Uri copyAssetToGallery(final int photoIndex, final boolean inWallpaperDir) {
    	
        File dst = null;
        
        Uri src, result = null;

        String resolvedPath = getPhotoPath(photoIndex);

        if (resolvedPath != "") {

	        src = Uri.parse(resolvedPath);
	        
	        if (src != null) {
	        	
	            final String srcFileName = src.getLastPathSegment();
	            String baseFileName = srcFileName;
	            // The extension keeps its dot; for example, a.jpg gives .jpg.
	            String extension = srcFileName.substring(srcFileName.lastIndexOf("."));
	
	            if (inWallpaperDir) {
	            	
	                if (srcFileName != null  &&  !"".equals(srcFileName)) {
	                	
	                    extension = srcFileName.substring(srcFileName.lastIndexOf("."));
	                    // With inWallpaperDir set, asset a.jpg is saved as wallpaper.jpg, or as
	                    // wallpaper1.jpg if that name is taken.
	                    baseFileName = "wallpaper";
	                }
	                else {
	                	
	                    extension = ".jpg";
	                    baseFileName = "wallpaper";
	                }
	            }
	            else {
	                if (srcFileName == null  ||  "".equals(srcFileName)) {
	                    extension = ".jpg";
	                    baseFileName = "image";
	                }
	            }
				
		        File dstDir = null;
		        
		        // From Froyo on, the public Pictures directory comes from the platform API. Older
		        // builds join the same folder names under the external storage root by hand.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			
			        dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ROTTWEILER WALLPAPERS");
		        }
		        else {
			
			        dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ROTTWEILER WALLPAPERS");
		        }
		
		        if (!dstDir.exists()) {	//create the required folder if it does not exist
			
			        dstDir.mkdirs();
		        }
		
		
		        String saveToPath = dstDir.getAbsolutePath();
		
		        if (saveToPath != null) {
			        // Replaces the directory with a full file URI string for a name not yet used
			        // in that folder.
			        saveToPath = uniqueFilePath(saveToPath, baseFileName, extension);
		        }
		
		        if (saveToPath != null) {
			        result = Uri.parse(saveToPath);
			        if (result != null) {
				        // dst is the plain file path behind the parsed file URI.
				        dst = new File(result.getPath());
			        }
		        }
		        
		        if (dst != null) {
	
		            //write the source stream to the output stream
		            try {
			
			            // AssetManager.openFd works only for assets stored uncompressed in the
			            // package. Any IOException here is logged and null is returned, so no
			            // missing or partial file is offered.
			            copyStream(getResources().getAssets().openFd(resolvedPath), dst);
			
			            // Asks the media scanner to index the new file so it shows up in gallery
			            // apps and in the MediaStore.
			            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			            mediaScanIntent.setData(result);
			            this.sendBroadcast(mediaScanIntent);
		            }
		            catch (IOException ioe) {
			            ioe.printStackTrace();
			            // A null result tells setAsPicture there is nothing to offer.
			            result = null;
		            }
		        }
	        }
        }

        return result;
    }
     
	@Override
	protected boolean usesNavigationDrawer() {
		return false;
	}

    /**
     * Opens the detail screen for a tapped thumbnail, loading its class by name. If that class
     * cannot be found, the tap does nothing.
     */
    @Override
    public void openPhoto(final int photoIndex) {

        try {
            Class<?> clazz = Class.forName("com.bririvio.rottweilerwallpapers.Gallery225105_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extra carries the adapter position, which is the same index used for the photo
            // arrays.
            intent.putExtra("index_position", photoIndex);
            ActivityNavigator.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // Do nothing.
        }
    }

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Supplies one square thumbnail cell per entry of the Gallery225105_photo_index_files array.
	 * It asks BitmapCache for each image and passes taps and context-menu requests back to the
	 * listener.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
        String[] photoFiles;
        Resources resources;

        /**
         * Read at the same positions that getPhotoPath uses for the full-size array, so the two
         * arrays are indexed in step.
         */
        int photoFilesResId = R.array.Gallery225105_photo_index_files;

        private final LayoutInflater inflater;

    	private BitmapCache bitmapCache = null;
	    private int thumbnailSize;

        private OnPhotoClickListener clickListener;

	    /**
	     * Forwards taps to openPhoto and builds the per-photo context menu.
	     */
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
		    ImageView thumbnail = null;

            private OnPhotoClickListener listener;

            public PhotoViewHolder(final View view, final int size, OnPhotoClickListener listener) {
		        super(view);
                this.listener = listener;

                view.setOnClickListener(this);
                // The context menu listener is registered only when at least one menu item would
                // be added.
                if (wallpaperEnabled || shareEnabled) {
			        view.setOnCreateContextMenuListener(this);
		        }

		        thumbnail = view.findViewById(R.id.thumbnail);
		        if (thumbnail != null) {
		        	// Forces a square cell of the column width that onCreate computed.
		        	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		        }
	        }

	        @Override
	        public final void onClick(final View v) {

	            if (listener != null) {
                    final int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
	        }

	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		        // For each menu item, the group id picks the action in onContextItemSelected (1
		        // for wallpaper, 3 for share), and the item id carries this position.
		        final int position = getAdapterPosition();

		        menu.setHeaderTitle(R.string.photo_context_menu_title);
		        if(wallpaperEnabled) {
			        menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
		        }
		        if(shareEnabled) {
			        menu.add(3, position, 0, R.string.photo_context_menu_share);	// On the option "Share" press
		        }
	        }
	    }

        public PhotoAdapter(Context context, int columnWidth, OnPhotoClickListener listener) {

            inflater = LayoutInflater.from(context);
            bitmapCache = BitmapCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);

            this.thumbnailSize = columnWidth;

            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {

                    // Thumbnails come from the same asset folder as the full-size photos.
                    String thumbPath = "Gallery225105/gallery_0/" + photoFiles[position];

                    ThumbnailLoadTask thumbLoader = new ThumbnailLoadTask(viewHolder.thumbnail, thumbPath);
                    // The tag records which path the view is waiting for; it is cleared when a
                    // cached drawable can be shown right away.
                    viewHolder.thumbnail.setTag(thumbPath);

                    BitmapDrawable thumbDrawable = bitmapCache.getDrawable(thumbPath, thumbLoader);
                    if (thumbDrawable != null) {
                        viewHolder.thumbnail.setImageDrawable(thumbDrawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Every layout mode uses the same grid entry layout.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }
    }

	@Override
	protected boolean shouldShowDialog() {
		return (appHelper.shouldShow(this, "none"));
	}


	@Override
	protected String getScreenName() {
		return "Photo Index";
	}


	@Override
    public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        final IntentFilter wallpaperIntent = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for wallpaper changes for the life of the activity; onDestroy removes it.
        registerReceiver(wallpaperReceiver, wallpaperIntent);
		
        // Reads the setting only while the -1 sentinel is still in place.
        if (settingsValue == -1) {
        	settingsValue = AppSettings.getValue(this);
        }
        
	    setupTitle(R.string.Gallery225105_activity_title);
	    
	    	    
	    recyclerView = findViewById(R.id.recycler);
	    if(recyclerView != null) {

	    	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

	        // Starts from a third of the shorter screen side. On a 1000 by 1600 display that gives
	        // min(333, 533) = 333, and 1000 / 333 = 3 columns.
	        columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		    spanCount = display.getWidth() / columnWidth;
		    
		    // Rounds the column count up when integer division dropped a remainder. Here 3 is less
		    // than 1000 / 333.0 = 3.003, so there are 4 columns.
		    if (spanCount < (double)display.getWidth()/columnWidth) {
		    	spanCount++;
		    }
		    
		    // Spreads the width over the final count, so 1000 / 4 = 250 pixels per square
		    // thumbnail.
		    columnWidth = display.getWidth()/spanCount;
	    	
			// Adapter changes do not alter the RecyclerView's own size, so it need not re-measure
			// itself.
			recyclerView.setHasFixedSize(true);

		    switch (layoutMode) {

			    case 0:
			    	layoutManager = new LinearLayoutManager(this);
			        break;

			    case 1:

				    layoutManager = new GridLayoutManager(this, spanCount);
			        break;

			    default:
			    	layoutManager = new LinearLayoutManager(this);
			}

		    recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, columnWidth, this);
		    if (layoutMode == 1) {
			    // Spacing is added only in grid mode.
			    recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
		    }

            recyclerView.setAdapter(adapter);
	    }

	    // The same banner container is loaded again by loadAds.
	    AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }


	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


	@Override
    public boolean onOptionsItemSelected(final MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		
		// The item id is the adapter position that onCreateContextMenu stored.
		int selectedItemPosition = menuItem.getItemId();
		
		boolean contextItemHandled = false;
	
		// getAdapterPosition returns NO_POSITION when the holder is no longer bound. Such an item goes to
		// the superclass instead of being used as a photo index.
		if (selectedItemPosition != RecyclerView.NO_POSITION) {
			int groupId = menuItem.getGroupId();
			
			switch (groupId) {
			case 1:		//Set as wallpaper
				
				if(wallpaperEnabled) {

					// Both values are saved before any asynchronous request so that
					// onRequestPermissionsResult can resume with the same photo.
					permissionRequestCode = 2;
					selectedPosition = selectedItemPosition;
					
					// The chooser route writes a copy into public storage, so write permission is
					// checked before setAsWallpaper runs.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user *asynchronously* -- don't block
							// this thread waiting for the user's response! After the user
							// sees the explanation, try again to request the permission.

							// Building an alert dialog.
							final String message = getString(R.string.file_save_permission_request);

							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

									if (which == DialogInterface.BUTTON_POSITIVE) {
										// Uses the saved request code, so the result is routed to
										// case 2 of onRequestPermissionsResult.
										ActivityCompat.requestPermissions(Gallery225105.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
									}
								}

							};

							final AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);

							final AlertDialog dialog = builder.create();

							// Showing the alert after building it.
							dialog.show();

						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
					else {
						// Permission is already held, so the wallpaper is set at once without the
						// callback.
						setAsWallpaper(selectedItemPosition);
					}

				}
				contextItemHandled = true;
				break;
				
			// The view holder never adds group 2, so this case only consumes the event.
			case 2:		//Set as picture
				
				contextItemHandled = true;
				break;
				
			case 3:		//share
				
		        if(shareEnabled) {
		        	
		            Intent shareIntent = null;

		            if (shareEnabled) {
		                Intent sendIntent = new Intent(Intent.ACTION_SEND);
		                sendIntent.setType("image/jpeg");

		                String path = getPhotoPath(selectedItemPosition);

		                if (path != "") {
		                    // Shares through a content URI built from the provider authority and
		                    // the asset path, so no file copy or storage permission is needed.
		                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.bririvio.rottweilerwallpapers.provider.FileAssetProvider/" + path));
		                    shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
		                }
		            }

		            if(shareIntent != null) {
		                startActivity(shareIntent);	
		            }
		        }

		        contextItemHandled = true;
				break;
			default:
				contextItemHandled = super.onContextItemSelected(menuItem);
			}
			
		}
		else {
			contextItemHandled = super.onContextItemSelected(menuItem);
		}
	
		return contextItemHandled;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {

				// grantResults can be empty when the request is cancelled, so nothing happens
				// then.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}

				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	
	@Override
    public void onDestroy() {
		
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setupContentView() {

	    // This layout provides the recycler and contentAdLayout views that onCreate looks up;
	    // without the recycler, onCreate skips building the grid.
	    setContentView(R.layout.photo_index_main);
    }


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    public void onPause() {

    	super.onPause();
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
    public void onResume() {
    	super.onResume();
	    
    }

	@Override
	protected String getActivityTitle() {
		
		return getString(R.string.Gallery225105_activity_title);
	}

	@Override
    public void loadAds() {
        super.loadAds();
   
        // Reloads the banner into the same container that onCreate used.
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

}
