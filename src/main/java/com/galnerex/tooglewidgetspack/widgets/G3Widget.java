/*
 * A fixed widget that only opens the mobile data settings. It keeps no state, and its icon never
 * changes.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.content.Intent;
import android.provider.Settings;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.settings.Constants;

/**
 * A tap opens the mobile network settings.
 */
public class G3Widget extends WidgetProvider {

	public G3Widget() {
		super(UpdateService.class, null, null);
	}

	public static class UpdateService extends WidgetUpdateService {

		public UpdateService() {
			super(G3Widget.class, R.string.g3, Constants.PREF_3G_TEXT_ENABLED);
		}

		@Override
		protected void onTap() {
			// There is no double-tap check, so every tap opens the screen. The screen starts from
			// a service and therefore needs a new task.
			startNewTask(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
		}

		@Override
		protected int getIcon() {
			return R.drawable.g3_blue;
		}
	}
}
