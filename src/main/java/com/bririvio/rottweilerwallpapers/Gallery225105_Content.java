/*
 * Builds one center-cropped ImageView as the whole screen and decodes into it the asset whose name
 * sits at the intent's index in the photo-files array.
 */
package com.bririvio.rottweilerwallpapers;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows, filling the screen, the photo at the index_position that the photo index hands on.
 */
public class Gallery225105_Content extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] photoFiles = getResources().getStringArray(R.array.Gallery225105_photo_files);
		ImageView photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			// A missing extra gives index 0, and an index past the array throws rather than
			// reaching the IOException catch.
			InputStream in = getAssets().open("Gallery225105/gallery_0/" + photoFiles[getIntent().getIntExtra("index_position", 0)]);
			photo.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		setContentView(photo);
	}
}
