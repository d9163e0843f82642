/*
 * Reads and writes the brightness settings directly. A tap steps through fixed levels, and the
 * redraw in onStart shows the new value at once. The icon shows either automatic mode or one of
 * LEVELS, chosen by scaling the 0 to 255 brightness.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.content.Intent;
import android.provider.Settings;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.settings.Constants;

/**
 * Shows the screen brightness: automatic, or one of eight levels. A tap steps automatic, 30, 160,
 * 255, automatic; a double tap opens the display settings.
 */
public class BrightnessWidget extends WidgetProvider {

	/**
	 * Index 0 is the dimmest. getIcon scales the brightness to 0..7 to index into this array.
	 */
	private static final int[] LEVELS = { R.drawable.brightness_1, R.drawable.brightness_2, R.drawable.brightness_3,
			R.drawable.brightness_4, R.drawable.brightness_5, R.drawable.brightness_6, R.drawable.brightness_7,
			R.drawable.brightness_8 };

	public BrightnessWidget() {
		super(UpdateService.class, null, null);
	}

	public static class UpdateService extends WidgetUpdateService {

		public UpdateService() {
			super(BrightnessWidget.class, R.string.brightness, Constants.PREF_BRIGHTNESS_TEXT_ENABLED);
		}

		private boolean isAutomatic() {
			// A missing mode counts as manual.
			return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		}

		private int getBrightness() {
			// A missing brightness counts as 255, the top level.
			return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		}

		@Override
		protected void onTap() {
			if (isDoubleTap()) {
				startNewTask(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
				return;
			}
			// Examples: automatic becomes manual 30; manual 30 or 100 becomes 160; 160 or 200
			// becomes 255; 255 switches to automatic and writes 255 back unchanged.
			int brightness = getBrightness();
			int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
			if (isAutomatic()) {
				brightness = 30;
			} else if (brightness < 160) {
				brightness = 160;
			} else if (brightness < 255) {
				brightness = 255;
			} else {
				mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
			}
			// Both settings are written on every tap, so leaving automatic and setting 30 happen
			// in the same tap.
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		}

		@Override
		protected int getIcon() {
			if (isAutomatic()) {
				return R.drawable.brightness_auto;
			}
			// Integer scaling: 30*7/255 = 0 gives brightness_1, 160*7/255 = 4 gives brightness_5,
			// and 255*7/255 = 7 gives brightness_8.
			return LEVELS[getBrightness() * 7 / 255];
		}
	}
}
