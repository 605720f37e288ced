package com.bririvio.rottweilerwallpapers;

import android.os.Build;

/**
 * What the device can do, decided from its build.
 */
public final class DeviceUtils {

	/**
	 * WallpaperManager came with Android 2.0 (Eclair); older builds cannot set a wallpaper.
	 */
	public static boolean isWallpaperUnsupported() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
