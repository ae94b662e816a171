/*
 * Settings screen for the live wallpaper: it reads saved colors, speed and size from shared
 * preferences, shows them on swatches and seek bars, and commits each change straight back as it
 * happens. One field, strSelector, records which panel or color editor is open. showSelector sets
 * it, the show and hide helpers animate the panels, onColorChanged reads it to choose which color
 * key to save, and hideSelector or the back key clears it. In the free edition the speed and size
 * panels are replaced by an upgrade notice. Other buttons open store and social pages through view
 * intents.
 */
package com.quanevo.liveplaid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ColorPicker.OnColorChangedListener;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

/**
 * Serves as the one click listener for every button and as the picker's color listener, so onClick
 * dispatches on view id and onColorChanged on strSelector.
 */
public class SettingsActivity extends Activity implements OnColorChangedListener, OnClickListener {

	private Typeface tfTitle;
	private ColorPicker picker;
	private SVBar svBar;
	private OpacityBar opacityBar;
	private View btnColors, btnAbout, viewGoPro, viewAbout,  btnSpeed, btnSize, viewColor, viewColors, viewSpeed, viewSize;
	/**
	 * Key of the panel or color editor now open, or null when none is: KEY_COLORS, KEY_ABOUT,
	 * KEY_SPEED, KEY_SIZE or one of the three color keys.
	 */
	private String strSelector = null;
	/**
	 * The three colors are ARGB ints parsed from preferences and kept current by onColorChanged;
	 * speed and size hold the saved seek bar positions, default 10.
	 */
	private int intColor1, intColor2, intColorBG, intSpeed, intSize;
	private ImageView btnColor1, btnColor2, btnColorBG;
	SharedPreferences pref;
	Editor editor;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// A single Editor is kept and reused for every write in this activity.
		pref=getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		editor=pref.edit();
		
		// Colors are stored as "alpha red green blue"
		String strColor=pref.getString(Constants.KEY_COLOR_1, "120 165 35 35");
		String strColor2=pref.getString(Constants.KEY_COLOR_2, "100 155 55 55");
		String strColorBK=pref.getString(Constants.KEY_COLOR_BG, "255 255 255 255");
		intSpeed=pref.getInt(Constants.KEY_SPEED, 10);
		intSize=pref.getInt(Constants.KEY_SIZE, 10);
		// Splitting on a single space gives four strings; a stored value with doubled spaces or
		// fewer than four fields makes the parsing below throw.
		String[] strColors=strColor.split(" ");
		String[] strColors2=strColor2.split(" ");
		String[] strColorsBK=strColorBK.split(" ");
		
		// Alpha comes first, matching Color.argb's order; for example the default for color 1
		// gives Color.argb(120, 165, 35, 35).
		intColor1=Color.argb(Integer.valueOf(strColors[0]), Integer.valueOf(strColors[1]), Integer.valueOf(strColors[2]), Integer.valueOf(strColors[3]));
		intColor2=Color.argb(Integer.valueOf(strColors2[0]), Integer.valueOf(strColors2[1]), Integer.valueOf(strColors2[2]), Integer.valueOf(strColors2[3]));
		intColorBG=Color.argb(Integer.valueOf(strColorsBK[0]), Integer.valueOf(strColorsBK[1]), Integer.valueOf(strColorsBK[2]), Integer.valueOf(strColorsBK[3]));

		btnColors=findViewById(R.id.btnColors);
		btnSpeed=findViewById(R.id.btnSpeed);
		btnAbout=findViewById(R.id.btnAbout);
		btnSize=findViewById(R.id.btnSize);
		View btnOK=findViewById(R.id.btnOK);
		View btnGoPro=findViewById(R.id.btnFull);
		View btnRate=findViewById(R.id.btnRate);
		View btnMore=findViewById(R.id.btnMore);
		View btnFacebook=findViewById(R.id.btnFacebook);
		View viewNoBG=findViewById(R.id.viewNoBG);
		View viewColorContainer=findViewById(R.id.color_container);
		viewGoPro=findViewById(R.id.viewGoPro);
		viewColor=findViewById(R.id.viewColor);
		viewColors=findViewById(R.id.viewColors);
		viewSpeed=findViewById(R.id.viewSpeed);
		viewSize=findViewById(R.id.viewSize);
		viewAbout=findViewById(R.id.viewAbout);
		btnColor1=(ImageView)findViewById(R.id.btnColor1);
		btnColor2=(ImageView)findViewById(R.id.btnColor2);
		btnColorBG=(ImageView)findViewById(R.id.btnColorBG);
		
		// Swatches are drawn from the parsed colors, and hideSelector redraws them the same way
		// after an edit.
		setColorCircle(btnColor1,intColor1);
		setColorCircle(btnColor2,intColor2);
		setColorCircle(btnColorBG,intColorBG);

		// This container's id has no case in onClick, so a click on it matches nothing in the
		// switch and has no effect.
		viewColorContainer.setOnClickListener(this);
		viewColor.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnColors.setOnClickListener(this);
		btnSpeed.setOnClickListener(this);
		btnSize.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
		btnGoPro.setOnClickListener(this);
		viewGoPro.setOnClickListener(this);
		btnColor1.setOnClickListener(this);
		btnColor2.setOnClickListener(this);
		btnColorBG.setOnClickListener(this);
		btnRate.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		
		// The notice shows while the active wallpaper comes from another package or isn't a live
		// wallpaper at all; onResume repeats the check.
		if (isRunning()) {
			viewNoBG.setVisibility(View.GONE);
		} else {
			viewNoBG.setVisibility(View.VISIBLE);
		}
		
		// In the full edition the upgrade button is removed, so its click case can't be reached
		// there.
		if (!isFree()) {
			btnGoPro.setVisibility(View.GONE);
		}

		picker = (ColorPicker) findViewById(R.id.color_picker);
		svBar = (SVBar) findViewById(R.id.svbar);
		opacityBar = (OpacityBar) findViewById(R.id.opacitybar);

		// Linking the bars to the picker lets them adjust its saturation, value and opacity.
		picker.addSVBar(svBar);
		picker.addOpacityBar(opacityBar);
	
		picker.setOnColorChangedListener(this);
		
		SeekBar barSpeed=(SeekBar)findViewById(R.id.seekSpeed);
		SeekBar barSize=(SeekBar)findViewById(R.id.seekSize);
		// Progress is restored before the listeners are attached, so setting these saved values
		// doesn't trigger a write back to preferences.
		barSpeed.setProgress(intSpeed);
		barSize.setProgress(intSize);
		
		barSpeed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Each step while dragging is committed at once; fromUser isn't checked, so any
				// later change of progress is saved too.
				editor.putInt(Constants.KEY_SPEED, progress);
				editor.commit();
				
			}
		});
		
		barSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Same pattern as the speed bar, writing under the size key.
				editor.putInt(Constants.KEY_SIZE, progress);
				editor.commit();
				
			}
		});

		TextView textTitleDisplay = (TextView) findViewById(R.id.txtTitleDisplay);
		tfTitle = Typeface.createFromAsset(getAssets(), "fonts/title.ttf"); 
		textTitleDisplay.setTypeface(tfTitle);
		
		
	}
	
	@SuppressLint("ServiceCast")
	private boolean isRunning() {
		// getWallpaperInfo returns null when the current wallpaper isn't a live one, so a static
		// wallpaper counts as not running; otherwise the packages must match exactly.
		WallpaperManager wpm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
		WallpaperInfo info = wpm.getWallpaperInfo();
		if (info != null) {
			if (getApplicationContext() != null) {
				if (info.getPackageName()
						.compareTo(getApplicationContext().getPackageName()) == 0) {
					return true;
				}
			}
		}
		return false;

	}
	
	@SuppressLint("ServiceCast")
	private boolean blnIsRunningForPreview() {
		// Same package check as isRunning; onResume uses it to refresh the notice each time the
		// screen returns.
		WallpaperManager wpm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
		WallpaperInfo info = wpm.getWallpaperInfo();
		if (info != null) {
			if (getApplicationContext() != null) {
				if (info.getPackageName().compareTo(
						getApplicationContext().getPackageName()) == 0) {
					return true;
				}
			}
		}
		return false;

	}


	@Override
	protected void onPause() {
		
		super.onPause();
	}
	

	@Override
	protected void onResume() {
		// The no-wallpaper notice follows the same rule as in onCreate, so it goes once the
		// wallpaper is set.
		findViewById(R.id.viewNoBG).setVisibility(blnIsRunningForPreview() ? View.GONE : View.VISIBLE);
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	
	/**
	 * strSelector is set first because showColorSelector and hideColorSelector, reached through
	 * the branches below, compare it without a null check.
	 */
	private void showSelector(String strKey) {
		strSelector = strKey;
		// Opening the color list or about panel clears the main buttons and closes everything else
		// before checking visibility, then marks its button and animates in.
		if (strKey.compareTo(Constants.KEY_COLORS) == 0) {
			deselectAll();
			hideAll();
			if (viewColors.getVisibility() != View.VISIBLE) {
				btnColors.setBackgroundResource(R.drawable.bg_selected);
				showColorsSelector();
			}
		}
		if (strKey.compareTo(Constants.KEY_ABOUT) == 0) {
			deselectAll();
			hideAll();
			if (viewAbout.getVisibility() != View.VISIBLE) {
				btnAbout.setBackgroundResource(R.drawable.bg_selected);
				showAboutSelector();
			}
		}
		// Here the visibility check comes before hideAll, so the fade-in is started before the
		// other panels close; in the free edition showSpeedSelector shows the upgrade notice
		// instead.
		if (strKey.compareTo(Constants.KEY_SPEED) == 0) {
			deselectAll();
			if (viewSpeed.getVisibility() != View.VISIBLE) {
				btnSpeed.setBackgroundResource(R.drawable.bg_selected);
				showSpeedSelector();
			}
			hideAll();
		}
		if (strKey.compareTo(Constants.KEY_SIZE) == 0) {
			deselectAll();
			if (viewSize.getVisibility() != View.VISIBLE) {
				btnSize.setBackgroundResource(R.drawable.bg_selected);
				showSizeSelector();
			}
			hideAll();
		}
		// A color key swaps the list for the picker, loading the stored color both as the old
		// center and as the current color so the user sees the before and after.
		if (strKey.compareTo(Constants.KEY_COLOR_1) == 0) {
			hideColorsSelector();
			picker.setOldCenterColor(intColor1);
			picker.setColor(intColor1);
			showColorSelector();
		}
		if (strKey.compareTo(Constants.KEY_COLOR_2) == 0) {
			hideColorsSelector();
			picker.setOldCenterColor(intColor2);
			picker.setColor(intColor2);
			showColorSelector();
		}
		if (strKey.compareTo(Constants.KEY_COLOR_BG) == 0) {
			hideColorsSelector();
			picker.setOldCenterColor(intColorBG);
			picker.setColor(intColorBG);
			showColorSelector();
		}

	}
	
	/**
	 * Each hide helper checks visibility itself, so panels already closed are skipped;
	 * hideColorSelector also reads strSelector, which must be non-null here.
	 */
	private void hideAll() {
		hideColorsSelector();
		hideSizeSelector();
		hideSpeedSelector();
		hideColorSelector();
		hideAboutSelector();
	}

	// The free edition's package name ends in "free"
	private boolean isFree() {
		// The last four characters are compared ignoring case, so a name ending in "FREE" also
		// counts; a package name shorter than four characters would make substring throw.
		if (getApplicationContext().getPackageName()
				.substring(getApplicationContext().getPackageName().length() - 4, getApplicationContext().getPackageName().length())
				.compareToIgnoreCase("free") == 0)
			return true;
		else
			return false;
	}

	/**
	 * Shown in place of the speed and size panels in the free edition; tapping it or calling
	 * hideSelector hides it again.
	 */
	private void showUpgradeMsg() {
		findViewById(R.id.viewGoPro).setVisibility(View.VISIBLE);
	}

	/**
	 * Resets the four main buttons; the caller then marks the chosen one with bg_selected.
	 */
	private void deselectAll() {
		btnColors.setBackgroundResource(R.drawable.button_main);
		btnSpeed.setBackgroundResource(R.drawable.button_main);
		btnSize.setBackgroundResource(R.drawable.button_main);
		btnAbout.setBackgroundResource(R.drawable.button_main);
	}

	/**
	 * VISIBLE is set when the fade starts so the animation is drawn, and set again at its end; the
	 * guard keeps an open panel from replaying the fade.
	 */
	private void showAboutSelector() {
		if (viewAbout.getVisibility() != View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.fadein);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
					viewAbout.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation anim) {
				}

				public void onAnimationEnd(Animation anim) {
					viewAbout.setVisibility(View.VISIBLE);
				}
			});
			viewAbout.startAnimation(animation);
		}

	}

	/**
	 * Free builds never open this panel and show the upgrade notice instead.
	 */
	private void showSpeedSelector() {
		if (isFree()) {
			showUpgradeMsg();
		} else {
			if (viewSpeed.getVisibility() != View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.fadein);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation anim) {
						viewSpeed.setVisibility(View.VISIBLE);
					}

					public void onAnimationRepeat(Animation anim) {
					}

					public void onAnimationEnd(Animation anim) {
						viewSpeed.setVisibility(View.VISIBLE);
					}
				});
				viewSpeed.startAnimation(animation);
			}
		}
	}

	/**
	 * Mirrors showSpeedSelector for the size panel.
	 */
	private void showSizeSelector() {
		if (isFree()) {
			showUpgradeMsg();
		} else {
			if (viewSize.getVisibility() != View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.fadein);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation anim) {
						viewSize.setVisibility(View.VISIBLE);
					}

					public void onAnimationRepeat(Animation anim) {
					}

					public void onAnimationEnd(Animation anim) {
						viewSize.setVisibility(View.VISIBLE);
					}
				});
				viewSize.startAnimation(animation);
			}
		}
	}

	/**
	 * Unlike the other show helpers this has no visibility guard, so each call restarts the
	 * slide-in; hideSelector relies on it to bring the list back after the color editor closes.
	 */
	private void showColorsSelector() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.slideincolors);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
				viewColors.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation anim) {
			}

			public void onAnimationEnd(Animation anim) {
				viewColors.setVisibility(View.VISIBLE);
			}
		});
		viewColors.startAnimation(animation);
	}

	/**
	 * GONE is set only when the slide-out ends, so the panel stays drawn while it animates away.
	 */
	private void hideSpeedSelector() {
		if (viewSpeed.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slideoutcolors);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
				}

				public void onAnimationRepeat(Animation anim) {
				}

				public void onAnimationEnd(Animation anim) {
					viewSpeed.setVisibility(View.GONE);
				}
			});
			viewSpeed.startAnimation(animation);
		}
	}

	/**
	 * Fades out rather than sliding, matching the fade-in used to open it.
	 */
	private void hideAboutSelector() {
		if (viewAbout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.fadeout);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
				}

				public void onAnimationRepeat(Animation anim) {
				}

				public void onAnimationEnd(Animation anim) {
					viewAbout.setVisibility(View.GONE);
				}
			});
			viewAbout.startAnimation(animation);
		}
	}

	private void hideSizeSelector() {
		if (viewSize.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slideoutcolors);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
				}

				public void onAnimationRepeat(Animation anim) {
				}

				public void onAnimationEnd(Animation anim) {
					viewSize.setVisibility(View.GONE);
				}
			});
			viewSize.startAnimation(animation);
		}
	}

	/**
	 * Closes the color list, either when a single color is chosen or when another main panel
	 * opens.
	 */
	private void hideColorsSelector() {
		if (viewColors.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slideoutcolors);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
				}

				public void onAnimationRepeat(Animation anim) {
				}

				public void onAnimationEnd(Animation anim) {
					viewColors.setVisibility(View.GONE);
				}
			});
			viewColors.startAnimation(animation);
		}
	}

	/**
	 * Needs strSelector set; for the background key the opacity bar is hidden before the editor
	 * slides up.
	 */
	private void showColorSelector() {
		// The background color has no opacity setting
		if (strSelector.compareTo(Constants.KEY_COLOR_BG) == 0) {
			opacityBar.setVisibility(View.GONE);
		}
		Animation animation = AnimationUtils
				.loadAnimation(this, R.anim.slideupcolor);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
				viewColor.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation anim) {
			}

			public void onAnimationEnd(Animation anim) {
				viewColor.setVisibility(View.VISIBLE);
			}
		});
		viewColor.startAnimation(animation);
	}

	/**
	 * The opacity bar is restored first so that the next editor for color 1 or 2 shows it again.
	 */
	private void hideColorSelector() {
		if (strSelector.compareTo(Constants.KEY_COLOR_BG) == 0) {
			opacityBar.setVisibility(View.VISIBLE);
		}
		if (viewColor.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slidedowncolor);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
				}

				public void onAnimationRepeat(Animation anim) {
				}

				public void onAnimationEnd(Animation anim) {
					viewColor.setVisibility(View.GONE);
				}
			});
			viewColor.startAnimation(animation);
		}
	}

	/**
	 * Closes whatever strSelector names and then clears it; the upgrade notice is hidden in every
	 * case, even when nothing is open.
	 */
	private void hideSelector() {
		viewGoPro.setVisibility(View.GONE);
		if (strSelector != null) {
			if (strSelector.compareTo(Constants.KEY_ABOUT) == 0)
				hideAboutSelector();
			if (strSelector.compareTo(Constants.KEY_COLORS) == 0)
				hideColorsSelector();
			// The swatch is redrawn from the field onColorChanged kept current, and the list
			// slides back before the editor closes; hideColorSelector runs before strSelector is
			// cleared because it reads that field.
			if (strSelector.compareTo(Constants.KEY_COLOR_1) == 0) {
				setColorCircle(btnColor1, intColor1);
				showColorsSelector();
				hideColorSelector();
			}
			if (strSelector.compareTo(Constants.KEY_COLOR_2) == 0) {
				setColorCircle(btnColor2, intColor2);
				showColorsSelector();
				hideColorSelector();
			}
			if (strSelector.compareTo(Constants.KEY_COLOR_BG) == 0) {
				setColorCircle(btnColorBG, intColorBG);
				showColorsSelector();
				hideColorSelector();
			}
			if (strSelector.compareTo(Constants.KEY_SPEED) == 0) {

			}
			if (strSelector.compareTo(Constants.KEY_SIZE) == 0) {

			}
			strSelector = null;
			// Speed and size panels are hidden at once, with no animation, whichever selector was
			// open.
			viewSpeed.setVisibility(View.GONE);
			viewSize.setVisibility(View.GONE);
		}

	}
	
	private void setColorCircle(ImageView circlecolor,int color) {
		
		// 72 dp converted to pixels for this screen; at a density of 2.0 that is 144 px, and the
		// int casts drop any fraction.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, this.getResources().getDisplayMetrics());
		ShapeDrawable circle = new ShapeDrawable (new OvalShape());
		circle.setIntrinsicHeight((int)px);
		circle.setIntrinsicWidth((int)px);
		circle.getPaint().setColor(color);
		circlecolor.setImageDrawable(circle);
	
	}

	@Override
	public void onColorChanged(int color) {
		// Colors are saved only while a single-color editor is open. The KEY_COLORS list key
		// and null match none of the keys, so picker changes are ignored then. Each change is
		// committed right away, and the field is updated so hideSelector() can redraw the swatch.
		if (strSelector != null) {
			// For 0x80FF0000 these give alpha 128, red 255, green 0, blue 0, stored as "128 255 0
			// 0", the same format onCreate parses.
			int intAlpha = Color.alpha(color);
			int intRed = Color.red(color);
			int intGreen = Color.green(color);
			int intBlue = Color.blue(color);
			if (strSelector.compareTo(Constants.KEY_COLOR_1) == 0) {
				editor.putString(Constants.KEY_COLOR_1, String.valueOf(intAlpha)+" "+String.valueOf(intRed)+" "+String.valueOf(intGreen)+" "+String.valueOf(intBlue));
				editor.commit();
				intColor1=Color.argb(intAlpha, intRed, intGreen, intBlue);
			}
			if (strSelector.compareTo(Constants.KEY_COLOR_2) == 0) {
				editor.putString(Constants.KEY_COLOR_2, String.valueOf(intAlpha)+" "+String.valueOf(intRed)+" "+String.valueOf(intGreen)+" "+String.valueOf(intBlue));
				editor.commit();
				intColor2=Color.argb(intAlpha, intRed, intGreen, intBlue);
			}
			if (strSelector.compareTo(Constants.KEY_COLOR_BG) == 0) {
				editor.putString(Constants.KEY_COLOR_BG, String.valueOf(intAlpha)+" "+String.valueOf(intRed)+" "+String.valueOf(intGreen)+" "+String.valueOf(intBlue));
				editor.commit();
				intColorBG=Color.argb(intAlpha, intRed, intGreen, intBlue);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while a panel or editor is open: it closes that and resets the
		// buttons, otherwise the default handling runs.
		boolean blnDealt = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (strSelector != null) {
				blnDealt = true;
				hideSelector();
				deselectAll();
			}
		}
		if (!blnDealt)
			return super.onKeyDown(keyCode, event);
		return blnDealt;
	}

	@Override
	public void onClick(View v) {
		// Main buttons route through showSelector, link buttons start view intents, and the
		// remaining cases close the screen or a panel.
		switch (v.getId()) {
		case R.id.btnColors:
			showSelector(Constants.KEY_COLORS);
			break;
		case R.id.btnSpeed:
			showSelector(Constants.KEY_SPEED);
			break;
		case R.id.btnSize:
			showSelector(Constants.KEY_SIZE);
			break;
		case R.id.btnAbout:
			showSelector(Constants.KEY_ABOUT);
			break;
		case R.id.btnFull:
			// The full edition's package name is this one without the "free" suffix
			String fulladdy=getApplicationContext().getPackageName().substring(0, getApplicationContext().getPackageName().length()-4);
			// startActivity throws ActivityNotFoundException if no installed app can handle the
			// view intent; the same holds for the other link buttons.
			Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id="+fulladdy);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
			break;
		case R.id.btnMore:
			Uri uriUrlm = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev");
			Intent launchBrowserm = new Intent(Intent.ACTION_VIEW, uriUrlm);
			startActivity(launchBrowserm);
			break;
		case R.id.btnRate:
			// The rate page uses this package name unchanged, so it opens the page of the edition
			// that is installed.
			String appname=getApplicationContext().getPackageName();
			Uri uriUrlr = Uri.parse("https://play.google.com/store/apps/details?id="+appname);
			Intent launchBrowserr = new Intent(Intent.ACTION_VIEW, uriUrlr);
			startActivity(launchBrowserr);
			break;
		case R.id.btnFacebook:
			Uri uriUrlf = Uri.parse("https://www.facebook.com/exampledev");
			Intent launchBrowserf = new Intent(Intent.ACTION_VIEW, uriUrlf);
			startActivity(launchBrowserf);
			break;
			
		// Tapping the upgrade notice only hides it; strSelector and the button highlight are left
		// as they were.
		case R.id.viewGoPro:
			viewGoPro.setVisibility(View.GONE);
			break;
			case R.id.btnColor1:
			showSelector(Constants.KEY_COLOR_1);
			break;
			case R.id.btnColor2:
			showSelector(Constants.KEY_COLOR_2);
			break;
			case R.id.btnColorBG:
			showSelector(Constants.KEY_COLOR_BG);
			break;
			// Every setting was already committed when it changed, so closing the screen needs no
			// save step.
			case R.id.btnOK:
			finish();
			break;
		// Tapping the color editor closes it and returns to the color list with the swatch
		// updated.
		case R.id.viewColor:
			hideSelector();
			break;
		}

	}

}
