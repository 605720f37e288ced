package com.bririvio.rottweilerwallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * How a photo becomes the wallpaper on this build: through the Set-as chooser, the system's
 * wallpaper picker, or WallpaperManager directly.
 */
public final class WallpaperHelper {

	/**
	 * From Android 2.0 (Eclair) the gallery apps that take the Set-as chooser can crop the photo to the screen.
	 */
	public static boolean prefersChooser() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * The system's wallpaper picker, with live wallpapers, came with Android 2.1 (Eclair MR1).
	 */
	public static boolean hasWallpaperPicker() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
	}

	public static void openWallpaperPicker(Context context) {
		context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
