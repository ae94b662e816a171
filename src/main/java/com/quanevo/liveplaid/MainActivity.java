/*
 * On launch, checks whether the active live wallpaper belongs to this app's package. If it does,
 * it opens SettingsActivity; otherwise, it sends the user to the system live wallpaper picker. It
 * closes itself in either case, so it never stays on screen.
 */
package com.quanevo.liveplaid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(blnIsSet()) {
			Intent i = new Intent(getApplicationContext(),SettingsActivity.class);
			// Marks the intent with the sender value from Constants, so SettingsActivity receives
			// it as the "sender" extra.
			i.putExtra("sender", Constants.KEY_WAS_FROM_SELF);
			startActivity(i);
			finish();
		} else {
			setWallpaper();
		}
		finish();
	}

	@SuppressLint("InlinedApi")
	private void setWallpaper() {
		Intent intent = new Intent();
		// From Jelly Bean on, the picker can open with WallpaperActivity preselected; older
		// versions only get the generic live wallpaper list.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(WallpaperActivity.class.getPackage().getName(),
							WallpaperActivity.class.getCanonicalName()));
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		startActivity(intent);
	}
	
	protected void onResume() {
		super.onResume();
	}
	@SuppressLint("ServiceCast") 
	private boolean blnIsSet() {
		WallpaperManager wpm = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
		WallpaperInfo wpi = wpm.getWallpaperInfo();
		// getWallpaperInfo returns null when a static image wallpaper is in use, which counts as
		// not set; otherwise the package names must match exactly.
		if(wpi != null && getApplicationContext() != null && wpi.getPackageName().compareTo(getApplicationContext().getPackageName()) == 0) {
			return true;
		} else {
			return false;
		}
	}

}
