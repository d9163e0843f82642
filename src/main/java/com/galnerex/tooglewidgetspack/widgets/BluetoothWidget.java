/*
 * Builds the Bluetooth widget. The provider has ToggleService track Bluetooth broadcasts into
 * BluetoothState, and the UpdateService draws from that saved state. On a tap it asks
 * BluetoothService to switch the radio. The tap itself does not change BluetoothState, so the
 * redraw right after a tap shows the state saved before it.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.content.Intent;
import android.provider.Settings;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.ToggleReceiver;
import com.galnerex.tooglewidgetspack.ToggleService;
import com.galnerex.tooglewidgetspack.bluetoothservices.BluetoothService;
import com.galnerex.tooglewidgetspack.settings.Constants;
import com.galnerex.tooglewidgetspack.state.BluetoothState;

/**
 * Shows Bluetooth off, turning on or off, on, or with a device connected. A tap turns it on or
 * off; a double tap opens the Bluetooth settings.
 */
public class BluetoothWidget extends WidgetProvider {

	public BluetoothWidget() {
		super(UpdateService.class, ToggleService.BLUETOOTH_TOGGLE_WIDGET_ENABLED, ToggleService.BLUETOOTH_TOGGLE_WIDGET_UPDATED);
	}

	public static class UpdateService extends WidgetUpdateService {

		public UpdateService() {
			super(BluetoothWidget.class, R.string.bluetooth, Constants.PREF_BLUETOOTH_TEXT_ENABLED);
		}

		@Override
		protected void onTap() {
			// The double-tap check runs first and records this tap's time. The first tap of a pair
			// has therefore already switched the radio before the second one opens the settings.
			if (isDoubleTap()) {
				startNewTask(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
				return;
			}
			// isEnabled is asked of BluetoothService, not of the saved BluetoothState, so the two
			// can differ.
			BluetoothService bluetooth = BluetoothService.getInstance();
			bluetooth.setContext(this);
			if (bluetooth.isEnabled()) {
				bluetooth.setDisable();
			} else {
				bluetooth.setEnable();
			}
		}

		@Override
		protected int getIcon() {
			// Enabling, disabling and any unknown code share the yellow icon.
			switch (BluetoothState.getInstance(this).state) {
			case ToggleReceiver.BLUETOOTH_STATE_CONNECTED:
				return R.drawable.bluetooth_green;
			case ToggleReceiver.BLUETOOTH_STATE_ENABLED:
				return R.drawable.bluetooth_blue;
			case ToggleReceiver.BLUETOOTH_STATE_DISABLED:
				return R.drawable.bluetooth_red;
			default:
				return R.drawable.bluetooth_yellow;
			}
		}
	}
}
