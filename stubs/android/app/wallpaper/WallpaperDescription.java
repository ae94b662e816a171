/*
 * Stand-in for the host, on the test class path only: Robolectric 4.18.1's wallpaper shadow names
 * this SDK 36 class, which SDK 35's android-all lacks, so without it every WALLPAPER_SERVICE lookup
 * fails with NoClassDefFoundError. It is empty: nothing in this project uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
