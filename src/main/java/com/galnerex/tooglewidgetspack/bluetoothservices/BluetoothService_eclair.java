/*
 * Implements the bluetooth toggle for Eclair and later through the default BluetoothAdapter, which
 * is fetched once when the object is built.
 */
package com.galnerex.tooglewidgetspack.bluetoothservices;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluetoothService_eclair extends BluetoothService {

	/**
	 * Null when the device has no bluetooth adapter; every method then does nothing and isEnabled
	 * reports false.
	 */
	public BluetoothAdapter btAdapter = null;
	
	public BluetoothService_eclair() {
		
		btAdapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	@Override
	public boolean isEnabled() {
		boolean result = false;
		
		if (btAdapter != null) {
			result = btAdapter.isEnabled();
		}
		
		return result;
	}

	@Override
	public void setEnable() {
		if (btAdapter != null) {
			btAdapter.enable();
		}

	}

	@Override
	public void setDisable() {
		if (btAdapter != null) {
			btAdapter.disable();
		}
	}

	/**
	 * The adapter needs no context, so this is left empty.
	 */
	@Override
	public void setContext(Context context) {
	}

}
