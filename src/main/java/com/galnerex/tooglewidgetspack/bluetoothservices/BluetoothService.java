/*
 * Gives each caller a new Bluetooth switch object suited to the platform's SDK level. Callers set
 * the context first and then ask isEnabled and call setEnable or setDisable, as BluetoothWidget
 * does.
 */
package com.galnerex.tooglewidgetspack.bluetoothservices;

import android.content.Context;
import android.os.Build;

/**
 * Bluetooth on and off for the running platform. getInstance picks the implementation: reflection
 * on the "bluetooth" service before Eclair, BluetoothAdapter from Eclair on.
 */
public abstract class BluetoothService {

	/**
	 * Nothing is cached, so every call builds a new instance. SDK 5, Eclair's level, and above
	 * take the second branch, while 4 and below take the first.
	 */
	public static BluetoothService getInstance() {
		// Build.VERSION.SDK_INT is missing before Donut, so the SDK string is parsed.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR) {
			return new BluetoothService_cupcake();
		}
		return new BluetoothService_eclair();
	}

	public abstract boolean isEnabled();

	public abstract void setEnable();

	public abstract void setDisable();

	public abstract void setContext(Context context);
}
