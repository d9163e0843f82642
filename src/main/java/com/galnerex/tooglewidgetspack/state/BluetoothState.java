/*
 * Stores the Bluetooth code that BluetoothWidget reads to choose its icon.
 */
package com.galnerex.tooglewidgetspack.state;

import android.content.Context;

import com.galnerex.tooglewidgetspack.ToggleReceiver;

/**
 * The state is one of ToggleReceiver's BLUETOOTH_STATE_* codes: disabled, enabling, enabled,
 * disabling or connected. Disconnected is stored as enabled.
 */
public class BluetoothState extends State {

	private BluetoothState(Context context) {
		super(context, "bluetooth.state");
	}

	public static BluetoothState getInstance(Context context) {
		return new BluetoothState(context);
	}

	public void setStateFromBluetoothState(int bluetoothState) {
		// A device disconnecting leaves the radio on. BluetoothWidget therefore shows the enabled
		// icon, not the connected one.
		if (bluetoothState == ToggleReceiver.BLUETOOTH_STATE_DISCONNECTED) {
			state = ToggleReceiver.BLUETOOTH_STATE_ENABLED;
		} else {
			state = bluetoothState;
		}
	}
}
