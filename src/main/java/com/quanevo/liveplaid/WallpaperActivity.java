/*
 * Draws an animated plaid live wallpaper: a grid of vertical and horizontal line triples whose
 * stroke widths swing back and forth, repainted about every 40 ms while visible. Colors, speed and
 * size come from shared preferences and are stored in static fields. They are loaded when the
 * engine is created and updated by a change listener. Both paths then call refresh, which rebuilds
 * the paints, the background color, the grid bounds and the spacing. Surface size changes and
 * home-screen scrolling feed the canvas size and horizontal offset that drawCanvas uses.
 */
package com.quanevo.liveplaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

public class WallpaperActivity extends WallpaperService {

	private static CubeEngine ourEngine;
	/**
	 * Color components are parsed from preference strings of four space-separated numbers in the
	 * order alpha, red, green, blue, and are cast to int when applied to a Paint.
	 */
	private static float intAlpha, intRed, intGreen,intBLue;
	private static float intAlpha2, intRed2, intGreen2,intBLue2;
	private static float intAlphaBK, intRedBK, intGreenBK,intBlueBK;
	private static int intCanvasWidth, intCanvasHeight;
	/**
	 * Speed becomes the per-frame width step after dividing by 20, and size adds dp to the width
	 * limits and to the grid spacing.
	 */
	private static int intSpeed, intSize;

	private Paint paintLine1 = new Paint();
	private Paint paintLine2 = new Paint();

	private float mOffset;
	private float multiplier;
	private int colorBG;
	@Override
	public void onCreate() {

		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class CubeEngine extends Engine {

		SharedPreferences pref;

		/**
		 * Only the three color keys are matched by name; any other key rereads both speed and
		 * size. A stored string with fewer than four parts or a non-numeric part makes the split
		 * or parse throw before refresh runs.
		 */
		SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(SharedPreferences prefs,
					String key) {

				Log.d("plaidSAVE2", key);

				if (key.compareTo(Constants.KEY_COLOR_1) == 0) {
					String strColor = prefs.getString(key, "155 75 62 211");
					String[] strColors = strColor.split(" ");
					intAlpha = Float.valueOf(strColors[0]);
					intRed = Float.valueOf(strColors[1]);
					intGreen = Float.valueOf(strColors[2]);
					intBLue = Float.valueOf(strColors[3]);
				} else if (key.compareTo(Constants.KEY_COLOR_2) == 0) {
					String strColor2 = prefs.getString(key, "155 106 125 242");
					String[] strColors2 = strColor2.split(" ");
					intAlpha2 = Float.valueOf(strColors2[0]);
					intRed2 = Float.valueOf(strColors2[1]);
					intGreen2 = Float.valueOf(strColors2[2]);
					intBLue2 = Float.valueOf(strColors2[3]);
				} else if (key.compareTo(Constants.KEY_COLOR_BG) == 0) {

					String strColorBK = prefs.getString(key, "255 169 222 255");
					String[] strColorsBK = strColorBK.split(" ");

					// background is always fully opaque
					intAlphaBK = 255;
					// The first token, the alpha, is read but skipped.
					intRedBK = Float.valueOf(strColorsBK[1]);
					intGreenBK = Float.valueOf(strColorsBK[2]);
					intBlueBK = Float.valueOf(strColorsBK[3]);
				} else {
					intSpeed = prefs.getInt(Constants.KEY_SPEED, 10);

					intSize = prefs.getInt(Constants.KEY_SIZE, 10);

				}
				refresh();
			}
		};

		private boolean mVisible;
		private final Handler mHandler = new Handler();
		private final Runnable mDrawFrame = new Runnable() {

			public void run() {
				drawFrame();
			}

		};

		/**
		 * The density converts dp values to pixels, and adding 0.5f before the int cast rounds the
		 * result; for example, 6 dp at density 2.0 gives (int) 12.5 = 12.
		 */
		final float scale = getBaseContext().getResources()
				.getDisplayMetrics().density;

		private int intMinSize = (int) (6 * scale + 0.5f);
		private int intMaxSize = (int) (35 * scale + 0.5f);
	

		private int int30 = (int) (30 * scale + 0.5f);
		private int int60 = (int) (60 * scale + 0.5f);
		private int int120 = (int) (120 * scale + 0.5f);
		private int int50 = (int) (50 * scale + 0.5f);

		
		private int intChunkX = (int) (110 * scale + 0.5f);
		private int intChunkY = (int) (110 * scale + 0.5f);
		

		private float intCounterSpeed = 0.4f;
		private float intLineWidth1 = (int) (3 * scale + 0.5f);
		private float intLineWidth2 = (int) (2 * scale + 0.5f);
		/**
		 * These are not plain ±1. At density 2.0 the negative multiplier is -1.5 and the positive
		 * one is 2.5, so widths grow faster than they shrink.
		 */
		private float negativeMultiplier = -1 * scale + 0.5f;
		private float positiveMultiplier = 1 * scale + 0.5f;

		/**
		 * Negative starts put the first lines off screen, so the pattern still covers the left and
		 * top edges after the canvas is translated.
		 */
		private int intStartY = (int) (-100 * scale + 0.5f);
		private int intStartX = (int) (-200 * scale + 0.5f);

		private int   intStopY, intStopX;
		/**
		 * Rebuilds everything derived from the static preference and size fields. For example,
		 * speed 10 gives a step of 0.5, and size 10 at density 2.0 gives chunks of (int) ((110 +
		 * 25) * 2 + 0.5) = 270.
		 */
		public void refresh() {

			intCounterSpeed = intSpeed / 20f;

			paintLine1.setARGB((int) intAlpha, (int) intRed, (int) intGreen,
					(int) intBLue);
			paintLine1.setStrokeWidth(intLineWidth1);
			paintLine2.setARGB((int) intAlpha2, (int) intRed2, (int) intGreen2,
					(int) intBLue2);
			paintLine2.setStrokeWidth(intLineWidth2);
			colorBG = Color.argb((int) intAlphaBK, (int) intRedBK,
					(int) intGreenBK, (int) intBlueBK);

			// The stop bound is the scaled canvas dimension plus a quarter of it; height 1000 at
			// density 2.0 gives (int) (2000.5 + 500.125) = 2500.
			intStopY = (int) (intCanvasHeight * scale + 0.5f + (intCanvasHeight
					* scale + 0.5f) / 4);
			intStopX = (int) (intCanvasWidth * scale + 0.5f + (intCanvasWidth
					* scale + 0.5f) / 4);
			
			intMinSize = (int) (( 6 + intSize )* scale + 0.5f);
			intMaxSize = (int) (( 35 + intSize ) * scale + 0.5f);
			

			intChunkX  = (int) (( 110 + (intSize *2.5)) * scale + 0.5);
			intChunkY  = (int) (( 110 + (intSize * 2.5 )) * scale + 0.5);

		}

		CubeEngine() {

		}

		/**
		 * The listener is registered before the initial read, and the defaults here differ from
		 * the listener's defaults. The canvas size is still zero at this point, so the stop bounds
		 * stay small until onSurfaceChanged calls refresh again.
		 */
		public void onCreate(SurfaceHolder surfaceHolder) {

			pref = WallpaperActivity.this.getSharedPreferences(
					Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			pref.registerOnSharedPreferenceChangeListener(listener);

			String strColor = pref.getString(Constants.KEY_COLOR_1, "120 165 35 35");
			String strColor2 = pref.getString(Constants.KEY_COLOR_2, "100 155 55 55");
			String strColorBK = pref.getString(Constants.KEY_COLOR_BG,
					"255 255 255 255");
			intSpeed = pref.getInt(Constants.KEY_SPEED, 10);
			intSize = pref.getInt(Constants.KEY_SIZE, 10);
			

			String[] strColors = strColor.split(" ");
			intAlpha = Float.valueOf(strColors[0]);
			intRed = Float.valueOf(strColors[1]);
			intGreen = Float.valueOf(strColors[2]);
			intBLue = Float.valueOf(strColors[3]);

			String[] strColors2 = strColor2.split(" ");
			intAlpha2 = Float.valueOf(strColors2[0]);
			intRed2 = Float.valueOf(strColors2[1]);
			intGreen2 = Float.valueOf(strColors2[2]);
			intBLue2 = Float.valueOf(strColors2[3]);

			String[] strColorsBK = strColorBK.split(" ");
			intAlphaBK = 255;
			intRedBK = Float.valueOf(strColorsBK[1]);
			intGreenBK = Float.valueOf(strColorsBK[2]);
			intBlueBK = Float.valueOf(strColorsBK[3]);

			refresh();

			super.onCreate(surfaceHolder);

			setTouchEventsEnabled(true);

		}

		/**
		 * Unregistering the listener and dropping the queued frame stop any further preference
		 * work or drawing after teardown.
		 */
		public void onDestroy() {
			super.onDestroy();
			pref.unregisterOnSharedPreferenceChangeListener(listener);
			mHandler.removeCallbacks(mDrawFrame);
		}

		/**
		 * Becoming visible draws at once, and that draw schedules the next frame; hiding cancels
		 * the queued frame.
		 */
		public void onVisibilityChanged(boolean visible) {
			this.mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawFrame);
			}
		}

		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing the visible flag keeps drawFrame from rescheduling itself onto a surface
			// that no longer exists.
			this.mVisible = false;
			mHandler.removeCallbacks(mDrawFrame);
		}

		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			intCanvasWidth = width;
			intCanvasHeight = height;
			refresh();
			drawFrame();

		}

		public void onOffsetsChanged(float xOffset, float yOffset,
				float xStep, float yStep, int xPixels, int yPixels) {

			// The x offset shifts the whole grid by offset × 120 dp horizontally and offset × 50
			// dp vertically.
			mOffset = xOffset;
			drawFrame();
		}

		/**
		 * lockCanvas may return null, so the canvas is unlocked only when it was obtained.
		 * Removing callbacks before posting keeps at most one queued frame.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {

					drawCanvas(c);
				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			mHandler.removeCallbacks(mDrawFrame);
			if (mVisible) {
				mHandler.postDelayed(mDrawFrame, 40L);
			}
		}

		// Main draw method

		void drawCanvas(Canvas c) {

			// At speed zero both widths are pinned to the minimum and the multiplier is left
			// unchanged.
			if (intCounterSpeed == 0) {
				intLineWidth1 = intMinSize;
				intLineWidth2 = intMinSize ;
			} else {
				
				// bounce the line width between the min and max size
				if (intLineWidth1 > intMaxSize) {
					intLineWidth1 = intMaxSize;
					multiplier = negativeMultiplier;

				}
				// The starting width is below the minimum and speed 0 holds it at the minimum, so the
				// next moving frame clamps it and sets multiplier, which starts at 0.
				if (intLineWidth1 <= intMinSize) {
					intLineWidth1 = intMinSize;
					
					multiplier = positiveMultiplier;
				}
				// Only the first width is checked against the limits; the second moves in step at
				// two-thirds its rate. Speed 10 at density 2.0 adds 0.25 × 2.5 = 0.625 per frame
				// to the first width and about 0.417 to the second.
				intLineWidth1 += ((intCounterSpeed / 2) * multiplier);
				intLineWidth2 += ((intCounterSpeed / 3) * multiplier);
			}

			// The filter clears the anti-alias flag on every paint drawn to this canvas.
			c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));

			c.save();

			c.translate(mOffset * int120, mOffset * int50);
			c.drawColor(colorBG);
			paintLine1.setStrokeWidth(intLineWidth1);
			paintLine2.setStrokeWidth(intLineWidth2);
			
			// Each column is three lines at x, x + 30 dp and x + 60 dp, with the first paint in
			// the middle.
			for (int x = intStartX; x <= intStopX; x += intChunkX) {
				c.drawLine(x, intStartY, x, intStopY, paintLine2);
				c.drawLine(x + int30, intStartY, x + int30, intStopY,
						paintLine1);
				c.drawLine(x + int60, intStartY, x + int60, intStopY,
						paintLine2);

			}

			// Rows start at zero, not at intStartY.
			for (int y = 0; y <= intStopY; y += intChunkY) {
				c.drawLine(intStartX, y, intStopX, y, paintLine2);
				c.drawLine(intStartX, y + int30, intStopX, y + int30,
						paintLine1);
				c.drawLine(intStartX, y + int60, intStopX, y + int60,
						paintLine2);
			}

			c.restore();
		}

	}

	@Override
	public Engine onCreateEngine() {
		// Each call builds a new engine and overwrites the static reference to the previous one.
		ourEngine = new CubeEngine();
		return ourEngine;
	}

}
