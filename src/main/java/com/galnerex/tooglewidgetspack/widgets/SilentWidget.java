/*
 * Builds the ringer widget. The provider has ToggleService track ringer broadcasts into
 * SilentState, and the UpdateService draws from the saved mode. On a tap it sets the next mode on
 * AudioManager. The tap itself does not touch SilentState, so the icon changes once the saved
 * state does.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.content.Context;
import android.media.AudioManager;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.ToggleService;
import com.galnerex.tooglewidgetspack.settings.Constants;
import com.galnerex.tooglewidgetspack.state.SilentState;

/**
 * Shows the ringer normal, on vibrate or silent. A tap steps normal, vibrate, silent, normal.
 */
public class SilentWidget extends WidgetProvider {

	public SilentWidget() {
		super(UpdateService.class, ToggleService.SILENT_TOGGLE_WIDGET_ENABLED, ToggleService.SILENT_TOGGLE_WIDGET_UPDATED);
	}

	public static class UpdateService extends WidgetUpdateService {

		public UpdateService() {
			super(SilentWidget.class, R.string.silent, Constants.PREF_SILENT_TEXT_ENABLED);
		}

		@Override
		protected void onTap() {
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Reads the live mode, not the saved one, so a stale SilentState cannot skip a step.
			// Silent and any unknown mode both go back to normal.
			switch (audio.getRingerMode()) {
			case AudioManager.RINGER_MODE_NORMAL:
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				break;
			default:
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
		}

		@Override
		protected int getIcon() {
			// A state never saved reads 0, RINGER_MODE_SILENT, and shows red.
			switch (SilentState.getInstance(this).state) {
			case AudioManager.RINGER_MODE_NORMAL:
				return R.drawable.silent_green;
			case AudioManager.RINGER_MODE_VIBRATE:
				return R.drawable.silent_yellow;
			default:
				return R.drawable.silent_red;
			}
		}
	}
}
