package com.bririvio.rottweilerwallpapers;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: lays out the content view before the subclass looks up its views,
 * and declares the hooks that each screen answers.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Decides whether a start-up dialog of the given type is shown; the type "none" shows none.
	 */
	public static class DialogHelper {

		public boolean shouldShow(Context context, String dialogType) {
			return !"none".equals(dialogType);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentView();
	}

	protected void setupTitle(int titleResId) {
		setTitle(titleResId);
	}

	protected abstract void setupContentView();

	protected abstract boolean usesNavigationDrawer();

	public abstract String[] getActivityClasses();

	protected abstract boolean shouldShowDialog();

	protected abstract String getScreenName();

	protected abstract String getActivityTitle();

	public void loadAds() {
	}
}
