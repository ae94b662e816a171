/*
 * Checks how MainActivity routes on launch. While WallpaperActivity is not the active wallpaper,
 * it opens the live-wallpaper picker with WallpaperActivity preselected. Once setWallpaper has
 * made WallpaperActivity active, it opens SettingsActivity instead. In both cases MainActivity
 * finishes itself. setWallpaper has to run before the activity is built, because the started
 * intent is already there once setup returns.
 */
package com.quanevo.liveplaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Makes this wallpaper the active one, as the system's picker does. */
	static void setWallpaper() {
		Application app = RuntimeEnvironment.getApplication();
		// Setting a wallpaper component needs this permission, so without the grant the next call
		// is refused.
		shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, WallpaperActivity.class));
	}

	@Test
	public void opensThePreviewWhileNotSet() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(activity, WallpaperActivity.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// MainActivity only hands off and does not stay open under the picker.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void opensTheSettingsOnceSet() {
		setWallpaper();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		// The extra under "sender" is how SettingsActivity is told that the app itself opened it.
		assertEquals(Constants.KEY_WAS_FROM_SELF, intent.getStringExtra("sender"));
		assertTrue(activity.isFinishing());
	}
}
