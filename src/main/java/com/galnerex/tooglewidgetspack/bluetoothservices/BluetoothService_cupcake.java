/*
 * Implements the bluetooth toggle for releases before Eclair by calling the bluetooth system
 * service's isEnabled, enable and disable methods through reflection. setContext must be called
 * before any of them, because each call looks the service up through the stored context.
 */
package com.galnerex.tooglewidgetspack.bluetoothservices;

import android.content.Context;

import java.lang.reflect.Method;

public class BluetoothService_cupcake extends BluetoothService {

	/**
	 * Set by setContext and null until then; every reflective call depends on it.
	 */
	Context mContext = null;
	
	@Override
	public boolean isEnabled() {
		// A failed call leaves null, which reads as off.
		return Boolean.TRUE.equals(callBluetoothMethod("isEnabled"));
	}

	@Override
	public void setEnable() {
		callBluetoothMethod("enable");
	}

	@Override
	public void setDisable() {
		callBluetoothMethod("disable");
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	// Calls a no-argument method of the pre-Eclair bluetooth system service by reflection.
	private Object callBluetoothMethod(String method) {
		Object manager = mContext.getSystemService("bluetooth");
		
		Class managerClass = manager.getClass();
		Object result = null;
		
		if (managerClass != null) {
			try {
				// Looked up by name with an empty parameter list; a missing method or a failed
				// call is printed and leaves the result null.
				Method bluetoothMethod = managerClass.getMethod(method, new Class[] {});
				bluetoothMethod.setAccessible(true);
				result = bluetoothMethod.invoke(manager, new Object[] {});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
