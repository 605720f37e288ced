// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in a method it uses only on SDK 36.
// SDK 35's android-all lacks it, so WallpaperManager cannot load under Robolectric; this empty class lets it load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
