package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * The layout chosen from the dashboard's menu (0 a list, 1 a grid), kept in the app's
 * preferences.
 */
public final class LayoutPrefs {

	private static final String KEY_INDEX = "layout_index";

	/**
	 * The saved layout, or -1 when none was chosen.
	 */
	public static int getIndex(Context context) {
		return prefs(context).getInt(KEY_INDEX, -1);
	}

	/**
	 * Saves the layout that a dashboard menu item chooses. Returns false for any other item.
	 */
	public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
		int index;
		if (item.getItemId() == R.id.layout_list) {
			index = 0;
		} else if (item.getItemId() == R.id.layout_grid) {
			index = 1;
		} else {
			return false;
		}
		prefs(activity).edit().putInt(KEY_INDEX, index).apply();
		return true;
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
