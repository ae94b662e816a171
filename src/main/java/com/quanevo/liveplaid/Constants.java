/*
 * Collects the preference keys, preferences file name, log tag and intent marker value used across
 * the app; since it extends BaseColumns, anything implementing it also inherits that interface's
 * column-name constants.
 */
package com.quanevo.liveplaid;

import android.provider.BaseColumns;

public interface Constants extends BaseColumns {
	public static final String KEY_COLORS = "plaid_colors";
	public static final String KEY_COLOR_BG = "plaid_colorbk";
	public static final String KEY_COLOR_1 = "plaid_color";
	public static final String KEY_COLOR_2 = "plaid_color2";
	public static final String KEY_ABOUT = "plaid_about";
	public static final String KEY_SIZE = "plaid_size";
	public static final String KEY_SPEED = "plaid_speed";
	public static final String SHARED_PREFS_NAME="liveplaidfreesettings";
	public static final String LOG_TAG="Plaid";
	public static final String KEY_WAS_FROM_SELF="420";

}
