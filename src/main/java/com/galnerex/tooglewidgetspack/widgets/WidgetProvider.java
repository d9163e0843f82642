/*
 * Each widget class passes in its UpdateService and its two ToggleService keys. onEnabled and
 * onDisabled mark the first placed copy and the last removed one, and onUpdate routes every redraw
 * request.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galnerex.tooglewidgetspack.ToggleService;

/**
 * The part that every widget's provider shares. While a copy of the widget is placed, its
 * "<x>.enabled" preference is set. A widget whose state ToggleService tracks names its "<x>.updated"
 * extra: ToggleService then follows its broadcasts, and an update goes through ToggleService,
 * which reads the state, saves it and starts the UpdateService. Other widgets read the system
 * themselves, and an update starts their UpdateService directly.
 */
public class WidgetProvider extends AppWidgetProvider {

	private final Class<?> mUpdateService;
	/**
	 * Preference key that stays true while copies exist. It is null when no flag is kept.
	 */
	private final String mEnabled;
	/**
	 * Extra that names this widget to ToggleService. When it is null, ToggleService is never
	 * involved.
	 */
	private final String mUpdated;

	/**
	 * enabled and updated may be null.
	 */
	protected WidgetProvider(Class<?> updateService, String enabled, String updated) {
		mUpdateService = updateService;
		mEnabled = enabled;
		mUpdated = updated;
	}

	@Override
	public void onEnabled(Context context) {
		setEnabled(context, true);
	}

	@Override
	public void onDisabled(Context context) {
		setEnabled(context, false);
	}

	/**
	 * The flag is written before ToggleService starts, so the service sees the new set of widgets
	 * when it rebuilds its receiver. GpsWidget has a flag but no extra, so for it only the flag
	 * changes.
	 */
	private void setEnabled(Context context, boolean enabled) {
		if (mEnabled != null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(mEnabled, enabled).commit();
		}
		if (mUpdated != null) {
			// The receiver's filter follows the enabled widgets.
			context.startService(new Intent(context, ToggleService.class).putExtra(ToggleService.UPDATE_RECEIVER, true));
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// UPDATE_RECEIVER rides along with the widget's own extra, so a single start both
		// refreshes the receiver and asks for this widget's redraw.
		if (mUpdated != null) {
			context.startService(new Intent(context, ToggleService.class)
					.putExtra(ToggleService.UPDATE_RECEIVER, true).putExtra(mUpdated, true));
		} else {
			// Untracked widgets read the system at draw time, so their UpdateService runs without
			// ToggleService.
			context.startService(new Intent(context, mUpdateService));
		}
	}
}
