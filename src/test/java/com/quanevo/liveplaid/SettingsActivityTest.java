/*
 * Drives SettingsActivity against the app's shared preferences. Each test seeds the preferences,
 * builds the activity with start, and then operates it through click and back. Both helpers run
 * the main looper for a second so panel animations finish before any visibility is read. Colours
 * are stored as "alpha red green blue" strings and speed and size as ints, and each is checked
 * both when shown on opening and when written on change. Back first closes whatever panel is open
 * and finishes the activity only when no panel is open.
 */
package com.quanevo.liveplaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The activity reads and writes this same preferences file, so values committed before start
	 * are what setup shows.
	 */
	private final SharedPreferences pref = RuntimeEnvironment.getApplication()
			.getSharedPreferences(Constants.SHARED_PREFS_NAME, 0);
	private SettingsActivity activity;

	private void start() {
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** Clicks, then lets the panels' animations end, which show and hide them. */
	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void back() {
		// The activity receives a full key press, down then up, and the looper is run afterwards
		// so the closing animation ends.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private int swatch(int id) {
		// The swatch's colour is read from its paint, which relies on the button's drawable being
		// a ShapeDrawable.
		return ((ShapeDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getPaint().getColor();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void coloursAreShownEditedAndSaved() {
		// The string stands for alpha 128, red 1, green 2 and blue 3, and it must come back as
		// Color.argb(128, 1, 2, 3).
		pref.edit().putString(Constants.KEY_COLOR_2, "128 1 2 3").commit();
		start();
		// The title is drawn in a custom typeface rather than the default one.
		assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.txtTitleDisplay)).getTypeface());
		ColorPicker picker = activity.findViewById(R.id.color_picker);
		click(R.id.btnColors);
		assertEquals(View.VISIBLE, visibility(R.id.viewColors));
		back();
		assertEquals(View.GONE, visibility(R.id.viewColors));
		assertFalse(activity.isFinishing());
		click(R.id.btnColors);
		assertEquals(Color.argb(128, 1, 2, 3), swatch(R.id.btnColor2));
		// With only the colour list open and no colour chosen to edit, moving the picker must
		// leave the stored value alone.
		picker.setColor(Color.BLUE);
		assertEquals("128 1 2 3", pref.getString(Constants.KEY_COLOR_2, null));

		click(R.id.btnColor2);
		assertEquals(View.VISIBLE, visibility(R.id.viewColor));
		// The picker's old centre keeps the stored colour so it can be compared with the new one.
		assertEquals(Color.argb(128, 1, 2, 3), picker.getOldCenterColor());
		picker.setColor(Color.argb(200, 0, 150, 0));
		int chosen = picker.getColor();
		// The expected string is built from what the picker reports rather than from the value
		// passed in, in alpha, red, green, blue order.
		assertEquals(Color.alpha(chosen) + " " + Color.red(chosen) + " " + Color.green(chosen) + " " + Color.blue(chosen),
				pref.getString(Constants.KEY_COLOR_2, null));
		back();
		assertEquals(View.GONE, visibility(R.id.viewColor));
		assertEquals(chosen, swatch(R.id.btnColor2));

		click(R.id.btnColorBG);
		// The opacity bar is hidden while the background colour is being edited.
		assertEquals(View.GONE, visibility(R.id.opacitybar));
		// Tapping the colour panel itself closes it, and the opacity bar shows again.
		click(R.id.viewColor);
		assertEquals(View.GONE, visibility(R.id.viewColor));
		assertEquals(View.VISIBLE, visibility(R.id.opacitybar));
	}

	@Test
	public void speedAndSizeAreRestoredAndSaved() {
		pref.edit().putInt(Constants.KEY_SPEED, 7).putInt(Constants.KEY_SIZE, 3).commit();
		start();
		SeekBar speed = activity.findViewById(R.id.seekSpeed);
		SeekBar size = activity.findViewById(R.id.seekSize);
		assertEquals(7, speed.getProgress());
		assertEquals(3, size.getProgress());
		// The btnFull button stays hidden on opening.
		assertEquals(View.GONE, visibility(R.id.btnFull));
		click(R.id.btnSpeed);
		assertEquals(View.VISIBLE, visibility(R.id.viewSpeed));
		// Each change to a seek bar is saved at once, with no confirmation needed.
		speed.setProgress(12);
		assertEquals(12, pref.getInt(Constants.KEY_SPEED, 0));
		click(R.id.btnSize);
		assertEquals(View.VISIBLE, visibility(R.id.viewSize));
		size.setProgress(25);
		assertEquals(25, pref.getInt(Constants.KEY_SIZE, 0));
		back();
		assertEquals(View.GONE, visibility(R.id.viewSize));
		assertFalse(activity.isFinishing());
		// OK leaves the settings even though nothing else is open.
		click(R.id.btnOK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void infoOpensItsLinksAndBackLeavesWithNothingOpen() {
		start();
		click(R.id.btnAbout);
		assertEquals(View.VISIBLE, visibility(R.id.viewAbout));
		click(R.id.btnRate);
		// Each info button starts a view intent for a web page, and the next started activity is
		// taken to check it.
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.quanevo.liveplaid", rate.getDataString());
		click(R.id.btnMore);
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDev",
				shadowOf(activity).getNextStartedActivity().getDataString());
		click(R.id.btnFacebook);
		assertEquals("https://www.facebook.com/exampledev", shadowOf(activity).getNextStartedActivity().getDataString());
		back();
		assertEquals(View.GONE, visibility(R.id.viewAbout));
		assertFalse(activity.isFinishing());
		// The first back closed the info panel, so only this second one finishes the activity.
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noticeShowsOnlyWhileTheWallpaperIsNotSet() {
		// The controller is kept so the same instance can be paused and resumed, which shows the
		// notice is checked again on resume.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		activity = controller.get();
		assertEquals(View.VISIBLE, visibility(R.id.viewNoBG));
		controller.pause();
		MainActivityTest.setWallpaper();
		controller.resume();
		assertEquals(View.GONE, visibility(R.id.viewNoBG));
		// A freshly built activity also hides the notice once the wallpaper is set.
		start();
		assertEquals(View.GONE, visibility(R.id.viewNoBG));
	}
}
