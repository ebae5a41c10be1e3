// Stand-in for an Android 16 (API 36) class that Robolectric 4.18.1's wallpaper shadow names and
// android-all 35 lacks: without it WallpaperManager fails to load under this host. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
