/*
 * Starts the given intent's screen from the given activity by handing it to startActivity.
 */
package com.bririvio.rottweilerwallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityNavigator {

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
