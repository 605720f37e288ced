package com.bririvio.rottweilerwallpapers;

/**
 * Told which photo of the index was tapped.
 */
public interface OnPhotoClickListener {

	void openPhoto(int photoIndex);
}
