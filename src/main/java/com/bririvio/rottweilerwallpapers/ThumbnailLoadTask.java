package com.bririvio.rottweilerwallpapers;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one thumbnail asset off the main thread into the BitmapCache, and shows it in the
 * ImageView only while the view's tag still holds that path (a recycled view waits for another).
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String path;

	public ThumbnailLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		BitmapCache cache = BitmapCache.getInstance(imageView.getContext());
		try {
			InputStream in = cache.context.getAssets().open(path);
			BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), BitmapFactory.decodeStream(in));
			in.close();
			cache.put(path, drawable);
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
