/*
 * Turns system broadcasts about Wi-Fi, Bluetooth, ringer mode and phone service state into Intents
 * that start ToggleService, each carrying the new state plus a "*.updated" flag that names the
 * toggle which changed. onReceive tests the action against one chain of checks, and every
 * Bluetooth branch, old or new action name, is reduced to the BLUETOOTH_STATE_* codes and sent
 * through startBluetoothToggleService. The service-state check stands outside that chain and is
 * tested for every broadcast.
 */
package com.galnerex.tooglewidgetspack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class ToggleReceiver extends BroadcastReceiver {
    public static final String SERVICE_STATE_CHANGED_ACTION = "android.intent.action.SERVICE_STATE";
    public static final String ROAMING = "roaming";
    public static final String OPERATOR_ALPHA = "operator-alpha-long";

	public static final int BLUETOOTH_STATE_DISABLED = 0;
	/**
	 * The connection codes lie apart from the 0 to 3 adapter codes, so the service can tell both
	 * kinds apart inside the single BLUETOOTH_STATE extra.
	 */
	public static final int BLUETOOTH_STATE_CONNECTED = 0x7E;
	public static final int BLUETOOTH_STATE_DISCONNECTED = 0x7F;
	public static final int BLUETOOTH_STATE_ENABLING = 1;
	public static final int BLUETOOTH_STATE_ENABLED = 2;
	public static final int BLUETOOTH_STATE_DISABLING = 3;
	public static final String SSID = "ssid";

	public static final String BLUETOOTH_STATE = "android.bluetooth.intent.BLUETOOTH_STATE";
	public static final int HEADSET_STATE_DISABLED = 0;
	public static final String HEADSET_STATE = "android.bluetooth.intent.HEADSET_STATE";
	public static final int HEADSET_STATE_ENABLING = 1;
	public static final int HEADSET_STATE_ENABLED = 2;

	/**
     * The local Bluetooth adapter is off.
     */
    public static final int STATE_OFF = 10;
    /**
     * The local Bluetooth adapter is in the process of turning on.
     */
    public static final int STATE_TURNING_ON = 11;
    /**
     * The local Bluetooth adapter is on.
     */
    public static final int STATE_ON = 12;
    /**
     * The local Bluetooth adapter is in the process of turning off.
     */
    public static final int STATE_TURNING_OFF = 13;
	
	public static final String BLUETOOTH_ACTION="bluetooth.action";

	public static final String BLUETOOTH_HEADSET_STATE_CHANGED_ACTION = "android.bluetooth.intent.action.HEADSET_STATE_CHANGED";
    /**
     * Broadcast Action: The state of the local Bluetooth adapter has been
     * changed. The new state is in the {@link #BLUETOOTH_STATE} extra.
     */
    public static final String BLUETOOTH_STATE_CHANGED_ACTION = "android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED";
	public static final String BLUETOOTH_DISABLED_ACTION = "android.bluetooth.intent.action.DISABLED";
	public static final String BLUETOOTH_ENABLED_ACTION = "android.bluetooth.intent.action.ENABLED";
	public static final String BLUETOOTH_REMOTE_DEVICE_CONNECTED_ACTION = "android.bluetooth.intent.action.REMOTE_DEVICE_CONNECTED";
	public static final String BLUETOOTH_REMOTE_DEVICE_DISCONNECTED_ACTION = "android.bluetooth.intent.action.REMOTE_DEVICE_DISCONNECTED";


    /**
     * This action reports the adapter with the STATE_* values 10 to 13, which onReceive converts
     * to the 0 to 3 codes before forwarding.
     */
    public static final String STATE_CHANGED_ACTION = "android.bluetooth.adapter.action.STATE_CHANGED";
	public static final String EXTRA_STATE = "android.bluetooth.adapter.extra.STATE";
	

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra reaches the service as -1 unchanged.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
			Intent i = new Intent(context, ToggleService.class);
			i.putExtra("wifi.state", state);
			i.putExtra("wifi.updated", true);

			context.startService(i);
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION
				.equals(action)) {
			NetworkInfo info = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// The SSID is read from the manager's current connection info, not from the broadcast.
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Intent i = new Intent(context, ToggleService.class);
			i.putExtra("networkInfo", info);
			i.putExtra("wifi.updated", true);
			
			// The bssid and SSID are added only while connected; otherwise the service gets the
			// NetworkInfo and the flag alone.
			if(info.isConnected()) {
				i.putExtra("bssid", intent.getStringExtra("bssid"));
				i.putExtra(SSID, wifiInfo.getSSID());
			}
			context.startService(i);
		} else 
			if(action.equals(BLUETOOTH_HEADSET_STATE_CHANGED_ACTION)) {
				// Only enabled and disabled headset states are forwarded; any other value, such as
				// 1 (enabling), starts no service.
				if(intent.getIntExtra(HEADSET_STATE, -1)==HEADSET_STATE_ENABLED)
					startBluetoothToggleService(context, BLUETOOTH_STATE_CONNECTED);
				if(intent.getIntExtra(HEADSET_STATE, -1)==HEADSET_STATE_DISABLED)
					startBluetoothToggleService(context, BLUETOOTH_STATE_DISCONNECTED);
				} else if (action.equals(BLUETOOTH_STATE_CHANGED_ACTION))
					startBluetoothToggleService(context, intent.getIntExtra(BLUETOOTH_STATE, BLUETOOTH_STATE_DISABLED));
				else  if (action.equals(STATE_CHANGED_ACTION))
					switch(intent.getIntExtra(EXTRA_STATE, BLUETOOTH_STATE_DISABLED)) {
					case ToggleReceiver.STATE_OFF:
						startBluetoothToggleService(context, ToggleReceiver.BLUETOOTH_STATE_DISABLED);
						break;
						case ToggleReceiver.STATE_ON:
							startBluetoothToggleService(context, ToggleReceiver.BLUETOOTH_STATE_ENABLED);
						break;
						case ToggleReceiver.STATE_TURNING_OFF:
							startBluetoothToggleService(context, ToggleReceiver.BLUETOOTH_STATE_DISABLING);
						break;
						case ToggleReceiver.STATE_TURNING_ON:
							startBluetoothToggleService(context, ToggleReceiver.BLUETOOTH_STATE_ENABLING);
						break;
					}
				else  if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
				startBluetoothToggleService(context, BLUETOOTH_STATE_CONNECTED);
              } else if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
            	  startBluetoothToggleService(context, BLUETOOTH_STATE_DISCONNECTED);
                  } else if (action.equals(BLUETOOTH_DISABLED_ACTION)) {
                	  startBluetoothToggleService(context, BLUETOOTH_STATE_DISABLED);
              } else if (action.equals(BLUETOOTH_REMOTE_DEVICE_CONNECTED_ACTION)) {
            	  startBluetoothToggleService(context, BLUETOOTH_STATE_CONNECTED);
              }else if (action.equals(BLUETOOTH_REMOTE_DEVICE_DISCONNECTED_ACTION)) {
            	  startBluetoothToggleService(context, BLUETOOTH_STATE_DISCONNECTED);
              }else if (action.equals(BLUETOOTH_ENABLED_ACTION)) {
            	  startBluetoothToggleService(context, BLUETOOTH_STATE_ENABLED);
              } else
		if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
			// The ringer mode is forwarded under "mode", or -1 if the extra is missing.
			int state = intent.getIntExtra(
					AudioManager.EXTRA_RINGER_MODE, -1);
			Intent i = new Intent(context, ToggleService.class);
			i.putExtra("mode", state);
			i.putExtra("silent.updated", true);
			context.startService(i);
        }
        // This is a separate if rather than part of the chain, but since its action string differs
        // from all the others, only service-state broadcasts enter it. The service gets the raw
        // state (-1 if absent), the roaming flag (false if absent) and the operator name (possibly
        // null).
        if (action.equals(SERVICE_STATE_CHANGED_ACTION)) {
            Intent i = new Intent(context, ToggleService.class);
			i.putExtra("airplane.updated", true);
            i.putExtra("airplane.state", intent.getIntExtra("state", -1));
            i.putExtra(ROAMING, intent.getBooleanExtra(ROAMING, false));
            i.putExtra(OPERATOR_ALPHA, intent.getStringExtra(OPERATOR_ALPHA));
            context.startService(i);
        }
	}

	/**
	 * Builds the Intent with the state under the BLUETOOTH_STATE key, the same string as the
	 * legacy broadcast's extra, and sets the "bluetooth.updated" flag so the service knows which
	 * toggle to refresh.
	 */
	private void startBluetoothToggleService(Context context, int state) {
		Intent i = new Intent(context, ToggleService.class);
		i.putExtra(BLUETOOTH_STATE, state);
			i.putExtra("bluetooth.updated", true);
			
			context.startService(i);
	}
}
