package com.bririvio.rottweilerwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Gallery225105Test {

	private Gallery225105 activity;
	private RecyclerView recycler;

	@Before
	public void start() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(Gallery225105.class);
		ShadowLooper.idleMainLooper();
		recycler = activity.findViewById(R.id.recycler);
	}

	@Test
	public void startShowsALoadedThumbnailForEachPhoto() {
		assertEquals("Rottweiler Wallpapers", activity.getTitle().toString());
		assertEquals(4, recycler.getAdapter().getItemCount());
		for (int i = 0; i < 4; i++) {
			ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			assertNotNull(thumbnail.getDrawable());
		}
	}
}
