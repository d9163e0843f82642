/*
 * The provider records that a GPS widget is placed but passes no update extra. Updates therefore
 * start the UpdateService directly, and each redraw reads the icon from LocationManager. A tap
 * does not switch GPS itself; it opens GpsToggleActivity.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.ToggleService;
import com.galnerex.tooglewidgetspack.gps.GpsToggleActivity;
import com.galnerex.tooglewidgetspack.settings.Constants;

/**
 * Shows whether the GPS provider is on. A tap opens the location settings through
 * GpsToggleActivity, which redraws the widget when they return.
 */
public class GpsWidget extends WidgetProvider {

	public GpsWidget() {
		// With no updated extra, the enabled flag is stored, but ToggleService is never started on
		// placement or removal.
		super(UpdateService.class, ToggleService.GPS_TOGGLE_WIDGET_ENABLED, null);
	}

	public static class UpdateService extends WidgetUpdateService {

		public UpdateService() {
			super(GpsWidget.class, R.string.gps, Constants.PREF_GPS_TEXT_ENABLED);
		}

		@Override
		protected void onTap() {
			startNewTask(new Intent(this, GpsToggleActivity.class));
		}

		@Override
		protected int getIcon() {
			LocationManager location = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Read at draw time, so the redraw right after a tap shows the setting from before the
			// location screen opens.
			return location.isProviderEnabled(LocationManager.GPS_PROVIDER) ? R.drawable.gps_green : R.drawable.gps_red;
		}
	}
}
