package com.quanevo.liveplaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * At the default density of 1 and size 0, the plaid repeats every 110 px from x -199 and y 0: a
 * vertical line of the first colour at x 51 and of the second at x 21, a horizontal line of the
 * first colour at y 30, each 6 px wide while the speed is 0.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {

	private final SharedPreferences pref = RuntimeEnvironment.getApplication()
			.getSharedPreferences(Constants.SHARED_PREFS_NAME, 0);
	private WallpaperActivity.CubeEngine engine;
	private final Bitmap bitmap = Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888);

	@Before
	public void storeSettings() {
		// The background is stored fully transparent: the engine draws it opaque all the same.
		pref.edit().putString(Constants.KEY_COLOR_1, "255 255 0 0").putString(Constants.KEY_COLOR_2, "255 0 0 255")
				.putString(Constants.KEY_COLOR_BG, "0 0 255 0").putInt(Constants.KEY_SIZE, 0)
				.putInt(Constants.KEY_SPEED, 0).commit();
	}

	private void start() {
		WallpaperActivity service = Robolectric.setupService(WallpaperActivity.class);
		engine = (WallpaperActivity.CubeEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, bitmap.getWidth(), bitmap.getHeight());
	}

	private int pixelAfterFrames(int frames, int x, int y) {
		for (int i = 0; i < frames; i++) {
			engine.drawCanvas(new Canvas(bitmap));
		}
		return bitmap.getPixel(x, y);
	}

	@Test
	public void drawsThePlaidInTheStoredColoursAndSizeOverTheWholeSurface() {
		start();
		assertEquals(Color.RED, pixelAfterFrames(1, 51, 15));
		assertEquals(Color.BLUE, pixelAfterFrames(1, 21, 15));
		assertEquals(Color.GREEN, pixelAfterFrames(1, 40, 15));
		// The last columns and rows reach the surface's right and bottom edges.
		assertEquals(Color.RED, pixelAfterFrames(1, 381, 15));
		assertEquals(Color.RED, pixelAfterFrames(1, 40, 690));
	}

	@Test
	public void linesWidenAtTheStoredSpeedAndHoldStillAtZero() {
		start();
		assertEquals(Color.GREEN, pixelAfterFrames(12, 45, 15));
		pref.edit().putInt(Constants.KEY_SPEED, 20).commit();
		assertEquals(Color.GREEN, pixelAfterFrames(1, 45, 15));
		assertEquals(Color.RED, pixelAfterFrames(11, 45, 15));
	}

	@Test
	public void savedColoursReachTheRunningEngine() {
		start();
		pref.edit().putString(Constants.KEY_COLOR_1, "255 255 255 0").putString(Constants.KEY_COLOR_BG, "255 0 0 0").commit();
		assertEquals(Color.YELLOW, pixelAfterFrames(1, 51, 15));
		assertEquals(Color.BLACK, pixelAfterFrames(1, 40, 15));
		// A destroyed engine, such as a closed preview's, no longer follows the settings.
		engine.onDestroy();
		pref.edit().putString(Constants.KEY_COLOR_1, "255 255 0 255").commit();
		assertEquals(Color.YELLOW, pixelAfterFrames(1, 51, 15));
	}

	@Test
	public void postsFramesWhileVisibleOnly() {
		start();
		engine.onVisibilityChanged(true);
		assertEquals(SystemClock.uptimeMillis() + 40,
				shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		assertEquals(SystemClock.uptimeMillis() + 40,
				shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
		engine.onVisibilityChanged(false);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void theHomeScreenOffsetMovesThePattern() {
		start();
		assertEquals(Color.GREEN, pixelAfterFrames(1, 111, 40));
		// Half the offset moves the plaid 60 px right and 25 px down.
		engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
		assertEquals(Color.RED, pixelAfterFrames(1, 111, 40));
	}
}
