/*
 * Gives other apps a file descriptor for the asset named by the URI path, and a MIME type guessed
 * from that path's file extension.
 */
package com.bririvio.rottweilerwallpapers.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets to other apps: content://com.bririvio.rottweilerwallpapers.provider.FileAssetProvider/<asset path>.
 * The assets are read only, so query, insert, update and delete do nothing.
 */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			// The URI path starts with a slash, which substring(1) drops to give the asset name,
			// so /Gallery225105/gallery_0/photo_3.jpg opens Gallery225105/gallery_0/photo_3.jpg;
			// openFd throws for an asset stored compressed.
			return getContext().getAssets().openFd(uri.getPath().substring(1));
		} catch (IOException e) {
			// Any failure to open becomes FileNotFoundException, the only checked exception this
			// method may throw.
			throw new FileNotFoundException(uri.toString());
		}
	}

	@Override
	public String getType(Uri uri) {
		return URLConnection.guessContentTypeFromName(uri.getPath());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
