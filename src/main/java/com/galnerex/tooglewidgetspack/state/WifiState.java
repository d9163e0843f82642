/*
 * Maps Wi-Fi radio codes and network connectivity onto five stored states that WifiWidget shows.
 * The two setters answer separate events, so a radio change can overwrite CONNECTED and a network
 * change can raise any state to CONNECTED.
 */
package com.galnerex.tooglewidgetspack.state;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi off, turning on, on, turning off, or on and connected to a network.
 */
public class WifiState extends State {

	public static final int OFF = 0;
	public static final int TURNING_ON = 1;
	public static final int ON = 2;
	public static final int TURNING_OFF = 3;
	public static final int CONNECTED = 4;

	private WifiState(Context context) {
		super(context, "wifi.state");
	}

	public static WifiState getInstance(Context context) {
		return new WifiState(context);
	}

	/**
	 * Takes a WifiManager.WIFI_STATE_* code. Unknown counts as off.
	 */
	public void setStateFromWifiState(int wifiState) {
		// Every enabled code maps to ON, even when the state is already CONNECTED. A repeated
		// WIFI_STATE_ENABLED therefore drops CONNECTED to ON until the next network event.
		switch (wifiState) {
		case WifiManager.WIFI_STATE_ENABLING:
			state = TURNING_ON;
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			state = ON;
			break;
		case WifiManager.WIFI_STATE_DISABLING:
			state = TURNING_OFF;
			break;
		// WIFI_STATE_DISABLED lands here too.
		default:
			state = OFF;
		}
	}

	/**
	 * A connected network means connected. Losing it drops a connected state to on; any other
	 * state stays.
	 */
	public void setStateFromNetworkInfo(NetworkInfo info) {
		// info must not be null. For example, a disconnect seen while TURNING_OFF leaves
		// TURNING_OFF in place.
		if (info.isConnected()) {
			state = CONNECTED;
		} else if (state == CONNECTED) {
			state = ON;
		}
	}
}
