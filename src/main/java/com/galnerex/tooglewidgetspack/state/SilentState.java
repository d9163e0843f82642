/*
 * Holds the ringer mode that SilentWidget draws.
 */
package com.galnerex.tooglewidgetspack.state;

import android.content.Context;

/**
 * The state is the ringer mode: AudioManager.RINGER_MODE_NORMAL, _VIBRATE or _SILENT.
 */
public class SilentState extends State {

	private SilentState(Context context) {
		super(context, "silent.state");
	}

	public static SilentState getInstance(Context context) {
		return new SilentState(context);
	}

	/**
	 * The code is stored unchanged. SilentWidget shows any value other than normal or vibrate as
	 * silent.
	 */
	public void setStateFromRingerMode(int ringerMode) {
		state = ringerMode;
	}
}
