/*
 * Drives the gallery index screen under Robolectric: its thumbnails, tap to open, the long-press
 * menu, sharing through the asset provider, and the wallpaper routes chosen by permission,
 * available activities and SDK level. start swaps in a media provider wrapper and makes AsyncTasks
 * run inline before the activity is created, so every thumbnail is loaded by the time a test
 * looks. The helpers choose, chosen and assertSetAsStarted chain a long-press and menu pick to the
 * chooser intent and to the copy written under Pictures.
 */
package com.bririvio.rottweilerwallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery225105Test {

	/**
	 * The permission array the screen is expected to request; it is compared whole against each
	 * request and passed back in the results.
	 */
	private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};

	private Gallery225105 activity;
	private RecyclerView recycler;

	/**
	 * Stands in for the phone's media indexing, which Robolectric lacks: Android gives a file that an app
	 * writes under Pictures its media row as it is written, so the query by _data finds it. Robolectric's
	 * media provider indexes nothing and refuses _data in an insert, so the row is made on that query.
	 */
	private static final class IndexingMediaProvider extends ContentProvider {

		/**
		 * The real media provider, to which every call is forwarded.
		 */
		private final ContentProvider media;

		IndexingMediaProvider(ContentProvider media) {
			this.media = media;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			Cursor rows = media.query(uri, projection, selection, args, order);
			// Only an empty result for a _data lookup of a file that exists gets a row made; every
			// other query passes through as it is.
			if (rows.getCount() == 0 && selection.startsWith("_data=?") && new File(args[0]).exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(args[0]).getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
				// The row is inserted without _data, which the provider refuses on insert, and an
				// update then sets _data on that row so the re-query matches.
				Uri row = media.insert(uri, values);
				values.clear();
				values.put(MediaStore.MediaColumns.DATA, args[0]);
				media.update(row, values, null, null);
				rows = media.query(uri, projection, selection, args, order);
			}
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return media.getType(uri);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return media.insert(uri, values);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return media.update(uri, values, selection, args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return media.delete(uri, selection, args);
		}
	}

	@Before
	public void start() {
		// Takes the provider already registered for the media authority before replacing it, so
		// the wrapper forwards to the real one.
		ContentProvider media = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY).getLocalContentProvider();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new IndexingMediaProvider(media));
		// Set before setupActivity so the thumbnail tasks started during creation run at once on
		// this thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(Gallery225105.class);
		// Drains work posted to the main looper during start-up, such as the task results, before
		// any view is looked up.
		ShadowLooper.idleMainLooper();
		recycler = activity.findViewById(R.id.recycler);
	}

	/** Long-presses the photo at position and picks the context menu item at index (0 wallpaper, 1 share). */
	private void choose(int position, int item) {
		recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
		ShadowLooper.idleMainLooper();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	private byte[] asset(String file) throws IOException {
		return activity.getAssets().open("Gallery225105/gallery_0/" + file).readAllBytes();
	}

	private int pixel(Bitmap bitmap) {
		// Sampled at (5, 5), so every compared bitmap must be at least six pixels wide and tall.
		return bitmap.getPixel(5, 5);
	}

	private int pixelOf(String file) throws IOException {
		byte[] bytes = asset(file);
		return pixel(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}

	private File copy(String name) {
		// Where the screen is expected to write its copy: a folder under the shared Pictures
		// directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ROTTWEILER WALLPAPERS/" + name);
	}

	/** The Set-as intent inside the chooser that the screen started last. */
	private Intent chosen() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private void assertSetAsStarted(String file, String copyName) throws IOException {
		Intent setAs = chosen();
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("image/*", setAs.getType());
		// The Set-as data is a media-store row, which the wrapping provider creates for the copy.
		assertTrue(setAs.getData().toString().startsWith("content://media/"));
		assertArrayEquals(asset(file), Files.readAllBytes(copy(copyName).toPath()));
	}

	@Test
	public void startShowsALoadedThumbnailForEachPhoto() {
		assertEquals("Rottweiler Wallpapers", activity.getTitle().toString());
		// Four names in the photo array give four cells, and the loop relies on all four being
		// laid out.
		assertEquals(4, recycler.getAdapter().getItemCount());
		for (int i = 0; i < 4; i++) {
			ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			// A drawable is present only because the inline executor and the looper drain in start
			// loaded each one.
			assertNotNull(thumbnail.getDrawable());
		}
	}

	@Test
	public void tapOpensThatPhoto() throws IOException {
		recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery225105_Content.class.getName(), intent.getComponent().getClassName());
		// Position 1 is passed as index 1; the default of -1 makes a missing extra fail the check.
		assertEquals(1, intent.getIntExtra("index_position", -1));
		ViewGroup content = Robolectric.buildActivity(Gallery225105_Content.class, intent).setup().get().findViewById(android.R.id.content);
		ImageView photo = (ImageView) content.getChildAt(0);
		// The test expects index 1 to name photo_2.jpg, so the shown bitmap's sample pixel must
		// match that asset decoded directly.
		assertEquals(pixelOf("photo_2.jpg"), pixel(((BitmapDrawable) photo.getDrawable()).getBitmap()));
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		recycler.findViewHolderForAdapterPosition(0).itemView.performLongClick();
		ShadowLooper.idleMainLooper();

		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
		assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndStartsTheSetAsChooser() throws IOException {
		shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);

		choose(0, 0);
		assertSetAsStarted("photo_1.jpg", "wallpaper.jpg");
		choose(2, 0);
		// A second save is expected under wallpaper1.jpg, and the next check confirms that
		// wallpaper.jpg still holds photo_1.jpg.
		assertSetAsStarted("photo_3.jpg", "wallpaper1.jpg");
		assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
	}

	@Test
	public void withoutPermissionItIsRequestedAndAGrantGoesOn() throws IOException {
		// No permission is granted here, so picking Set as wallpaper requests it instead of
		// copying.
		choose(1, 0);

		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The screen uses request code 2 for the storage permission, and the results are sent back
		// under that code.
		assertEquals(2, request.requestCode);
		assertArrayEquals(STORAGE, request.requestedPermissions);
		shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
		// A denial and an empty result array, which Android sends when a request is cancelled,
		// must both start nothing.
		activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
		activity.onRequestPermissionsResult(2, STORAGE, new int[0]);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A grant resumes the pending save for position 1, so photo_2.jpg is copied under the
		// first name, wallpaper.jpg.
		activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertSetAsStarted("photo_2.jpg", "wallpaper.jpg");
	}

	@Test
	public void rationaleComesFirstAndItsOkRequests() {
		// With a rationale due, the screen is expected to show its explanation dialog before
		// making any request.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);

		choose(0, 0);
		Dialog rationale = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(activity).getLastRequestedPermission());
		((android.support.v7.app.AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void withNothingForTheChooserThePickerOpens() {
		shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// The package manager now decides which intents can start, and only the picker registered
		// below resolves one.
		shadowOf(activity.getApplication()).checkActivities(true);
		ComponentName picker = new ComponentName("com.android.wallpaperpicker", "Picker");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
		// The filter needs CATEGORY_DEFAULT because startActivity matches implicit intents only
		// against filters with that category.
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);

		choose(0, 0);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void withNoPickerEitherTheWallpaperIsSetAndItsBroadcastToasts() throws IOException {
		shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		shadowOf(activity.getApplication()).checkActivities(true);
		// A wallpaper change before any save must not toast, so the receiver reacts only after the
		// app has set the wallpaper itself.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		assertEquals(0, ShadowToast.shownToastCount());

		// Android 2.0.1 prefers the Set-as chooser but has no wallpaper picker.
		int sdk = Build.VERSION.SDK_INT;
		// ECLAIR_0_1 is at or above ECLAIR, so the chooser is preferred, and below ECLAIR_MR1, so
		// there is no picker, which leaves WallpaperManager as the only route.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ECLAIR_0_1);
		try {
			choose(3, 0);
		} finally {
			// Restored in finally so that the rest of this test, even after a failing choose, runs
			// at the real SDK level.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals(pixelOf("photo_4.jpg"), pixel(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		// Two broadcasts after the save give exactly one toast, so the receiver answers one change
		// per save.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsThePhotoThroughTheAssetProvider() throws IOException {
		choose(2, 1);

		Intent send = chosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI is the provider authority followed by the asset path, which the provider
		// strips of its leading slash to open the asset.
		assertEquals("content://com.bririvio.rottweilerwallpapers.provider.FileAssetProvider/Gallery225105/gallery_0/photo_3.jpg", stream.toString());
		ContentResolver receiver = activity.getContentResolver();
		// getType reaches FileAssetProvider, which guesses image/jpeg from the .jpg name.
		assertEquals("image/jpeg", receiver.getType(stream));
		assertArrayEquals(asset("photo_3.jpg"), receiver.openInputStream(stream).readAllBytes());
	}
}
