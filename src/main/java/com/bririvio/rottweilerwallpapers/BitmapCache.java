package com.bririvio.rottweilerwallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * A memory cache of the thumbnail drawables decoded from the assets, keyed by asset path and
 * bounded to an eighth of the heap.
 */
public final class BitmapCache {

	private static BitmapCache instance;

	final Context context;

	private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String path, BitmapDrawable drawable) {
			return drawable.getBitmap().getByteCount();
		}
	};

	private BitmapCache(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache(context);
		}
		return instance;
	}

	/**
	 * The cached drawable of the asset at path; on a miss the task is started to load it, and null is returned.
	 */
	public BitmapDrawable getDrawable(String path, ThumbnailLoadTask task) {
		BitmapDrawable drawable = drawables.get(path);
		if (drawable == null) {
			task.execute();
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		drawables.put(path, drawable);
	}
}
