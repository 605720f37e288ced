// Stand-in for the ad network's banner, which is not rebuilt here: it shows no ad and leaves the ad area as it is.
package com.bririvio.rottweilerwallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

	public static void load(Activity activity, LinearLayout adLayout) {
	}
}
