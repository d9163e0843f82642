/*
 * Reads and writes the accelerometer rotation setting directly, with no saved state and no
 * ToggleService, so each redraw reflects the setting at that moment.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.provider.Settings;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.settings.Constants;

/**
 * Shows whether the screen turns with the phone. A tap turns that on or off.
 */
public class AutoRotateWidget extends WidgetProvider {

	public AutoRotateWidget() {
		super(UpdateService.class, null, null);
	}

	public static class UpdateService extends WidgetUpdateService {

		public UpdateService() {
			super(AutoRotateWidget.class, R.string.autorotate, Constants.PREF_AUTOROTATE_TEXT_ENABLED);
		}

		private boolean isOn() {
			// A missing setting counts as off, and so does any value other than 1.
			return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
		}

		@Override
		protected void onTap() {
			// Writes the opposite of the current value. The redraw that follows in onStart reads
			// it back, so the icon changes at once.
			Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, isOn() ? 0 : 1);
		}

		@Override
		protected int getIcon() {
			return isOn() ? R.drawable.rotate_yellow : R.drawable.rotate_blue;
		}
	}
}
