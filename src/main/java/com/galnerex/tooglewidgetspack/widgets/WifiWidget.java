/*
 * Builds the Wi-Fi widget. The provider has ToggleService track Wi-Fi broadcasts into WifiState
 * and the SSID preference, and the UpdateService draws from those. A single tap switches the radio
 * and a double tap opens the settings.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.ToggleReceiver;
import com.galnerex.tooglewidgetspack.ToggleService;
import com.galnerex.tooglewidgetspack.settings.Constants;
import com.galnerex.tooglewidgetspack.state.WifiState;

/**
 * Shows Wi-Fi off, turning on or off, on, or connected, with the network's name when connected. A
 * tap turns Wi-Fi on or off; a double tap opens the Wi-Fi settings.
 */
public class WifiWidget extends WidgetProvider {

	public WifiWidget() {
		super(UpdateService.class, ToggleService.WIFI_TOGGLE_WIDGET_ENABLED, ToggleService.WIFI_TOGGLE_WIDGET_UPDATED);
	}

	public static class UpdateService extends WidgetUpdateService {

		public UpdateService() {
			super(WifiWidget.class, R.string.wifi, Constants.PREF_WIFI_TEXT_ENABLED);
		}

		@Override
		protected void onTap() {
			// isDoubleTap records the tap time either way. The first tap of a pair has already
			// switched the radio, and the second opens the settings without switching it back.
			if (isDoubleTap()) {
				startNewTask(new Intent(Settings.ACTION_WIFI_SETTINGS));
			} else {
				WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				// Decides from the live radio, not the saved WifiState, so a stale saved state
				// cannot send the wrong command.
				wifi.setWifiEnabled(!wifi.isWifiEnabled());
			}
		}

		@Override
		protected int getIcon() {
			// Turning on, turning off and unknown codes share the yellow icon. A state never saved
			// reads 0, OFF, and shows red.
			switch (WifiState.getInstance(this).state) {
			case WifiState.CONNECTED:
				return R.drawable.wifi_green;
			case WifiState.ON:
				return R.drawable.wifi_blue;
			case WifiState.OFF:
				return R.drawable.wifi_red;
			default:
				return R.drawable.wifi_yellow;
			}
		}

		@Override
		protected CharSequence getText(SharedPreferences preferences) {
			// The name shows only while CONNECTED with the option on, which it is by default. A
			// missing stored SSID shows as empty text, not as the label.
			if (WifiState.getInstance(this).state == WifiState.CONNECTED
					&& preferences.getBoolean(Constants.PREF_WIFI_TEXT_CONNECTED, true)) {
				return preferences.getString(ToggleReceiver.SSID, "");
			}
			return super.getText(preferences);
		}
	}
}
