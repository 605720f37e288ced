// Stand-in for the analytics service, which is not rebuilt here: each event is written to the log.
package com.bririvio.rottweilerwallpapers;

import android.util.Log;

public final class Analytics {

	public static void logEvent(String category, String action, String label) {
		Log.i("Analytics", category + ": " + action + ": " + label);
	}
}
