/*
 * Base for the stored widget states: subclasses fix the key and turn system codes into state, and
 * callers then save it.
 */
package com.galnerex.tooglewidgetspack.state;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * A widget's state as one number, kept in the default SharedPreferences under the subclass's key.
 * A new instance holds the state as last saved; save stores it again.
 */
public abstract class State {

	public int state;

	private final String mKey;

	protected State(Context context, String key) {
		mKey = key;
		// A key never saved reads 0, which is OFF for WifiState and RINGER_MODE_SILENT for
		// SilentState.
		state = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	public void save(Context context) {
		// commit writes synchronously. Each instance holds its own copy read at construction, so
		// the last one to save wins.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(mKey, state).commit();
	}
}
