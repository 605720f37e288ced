/*
 * Reads the int stored under "value" in the private "AppSettings" preferences, or zero if none is
 * stored.
 */
package com.bririvio.rottweilerwallpapers;

import android.content.Context;

/**
 * The app's stored settings value.
 */
public final class AppSettings {

	public static int getValue(Context context) {
		return context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getInt("value", 0);
	}
}
