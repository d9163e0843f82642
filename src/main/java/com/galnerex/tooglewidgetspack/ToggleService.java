/*
 * Keeps the toggle widgets in step with system state. When the service is created, and whenever a
 * start intent carries the UPDATE_RECEIVER flag, it registers one ToggleReceiver. That receiver
 * listens only for the broadcasts of widgets whose enabled preference is true, and an hourly alarm
 * is set to start the service again. If no widget is enabled, it stops itself. For each widget
 * named by an updated extra that is also enabled, onStart takes the new state from the extras, or
 * queries the system when they are absent. It then saves that state in the widget's state
 * singleton and starts the widget's UpdateService to redraw it.
 */
package com.galnerex.tooglewidgetspack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.ServiceState;

import com.galnerex.tooglewidgetspack.bluetoothservices.BluetoothService;
import com.galnerex.tooglewidgetspack.state.AirplaneState;
import com.galnerex.tooglewidgetspack.state.BluetoothState;
import com.galnerex.tooglewidgetspack.state.SilentState;
import com.galnerex.tooglewidgetspack.state.WifiState;
import com.galnerex.tooglewidgetspack.widgets.AirplaneWidget;
import com.galnerex.tooglewidgetspack.widgets.BluetoothWidget;
import com.galnerex.tooglewidgetspack.widgets.SilentWidget;
import com.galnerex.tooglewidgetspack.widgets.WifiWidget;

public class ToggleService extends Service {
	/**
	 * Boolean extra on a start intent; when true, onStart rebuilds the receiver registration and
	 * the alarm from the current preferences before handling any widget update.
	 */
	public static final String UPDATE_RECEIVER = "update_receiver";

	/**
	 * Each enabled key is a boolean in the default shared preferences marking that kind of widget
	 * as in use, and each updated key is a boolean extra asking onStart to refresh that widget;
	 * onStart acts only when both are true.
	 */
	public static final String WIFI_TOGGLE_WIDGET_ENABLED = "wifi.enabled";
	public static final String WIFI_TOGGLE_WIDGET_UPDATED = "wifi.updated";

	public static final String BLUETOOTH_TOGGLE_WIDGET_ENABLED = "bluetooth.enabled";
	public static final String BLUETOOTH_TOGGLE_WIDGET_UPDATED = "bluetooth.updated";

	public static final String SILENT_TOGGLE_WIDGET_ENABLED = "silent.enabled";
	public static final String SILENT_TOGGLE_WIDGET_UPDATED = "silent.updated";

	public static final String AIRPLANE_TOGGLE_WIDGET_ENABLED = "airplane.enabled";
	public static final String AIRPLANE_TOGGLE_WIDGET_UPDATED = "airplane.updated";
		
	/**
	 * GPS has only an enabled flag here: this service registers no GPS broadcasts and onStart
	 * never refreshes a GPS widget.
	 */
	public static final String GPS_TOGGLE_WIDGET_ENABLED = "gps.enabled";

	/**
	 * The receiver registered by the latest UpdateReceiver call; it is replaced on every such call
	 * and cleared in onDestroy.
	 */
	public ToggleReceiver receiver = null;

	public IBinder onBind(Intent intent) {

		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		UpdateReceiver();
	}

	/**
	 * Replaces the receiver and the alarm so they match the current preferences; calling it again
	 * is harmless because the old receiver is dropped and the old alarm cancelled first.
	 */
	protected void UpdateReceiver() {
		if (receiver != null) {
			// receiver is assigned even when the filter ends up empty and nothing is registered,
			// so a later call can try to unregister a receiver that was never registered; the
			// exception that raises is swallowed.
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		receiver = new ToggleReceiver();

		IntentFilter filter = new IntentFilter();

		if (preferences.getBoolean(WIFI_TOGGLE_WIDGET_ENABLED, false)) {
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		}

		if (preferences.getBoolean(BLUETOOTH_TOGGLE_WIDGET_ENABLED, false)) {
			// Build.VERSION.SDK holds the release level as a string, and the bluetooth broadcast
			// names differ by level; for example level 4 is not below CUPCAKE (3) but is below
			// ECLAIR (5), so the second set of names is used.
			int sdk = Integer.parseInt(Build.VERSION.SDK);

			if (sdk < Build.VERSION_CODES.CUPCAKE) {
				filter.addAction("android.bluetooth.intent.action.REMOTE_DEVICE_CONNECTED");
				filter.addAction("android.bluetooth.intent.action.REMOTE_DEVICE_DISCONNECTED");
				filter.addAction("android.bluetooth.intent.action.HEADSET_STATE_CHANGED");

			} else if (sdk < Build.VERSION_CODES.ECLAIR) {
				filter.addAction("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED");
				filter.addAction("android.bluetooth.intent.action.ENABLED");
				filter.addAction("android.bluetooth.intent.action.DISABLED");

			} else {
				filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
				filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
				filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
			}
		}

		if (preferences.getBoolean(SILENT_TOGGLE_WIDGET_ENABLED, false)) {
			filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		}
		
		if (preferences.getBoolean(AIRPLANE_TOGGLE_WIDGET_ENABLED, false)) {
			// Raw action string of the telephony service-state broadcast.
			filter.addAction("android.intent.action.SERVICE_STATE");
		}

		// The alarm's intent carries no extras, so the start it triggers skips every branch of
		// onStart; its effect is to start the service again, which runs onCreate and re-registers
		// if the service had been destroyed.
		Intent intent = new Intent(ToggleService.this, ToggleService.class);

		PendingIntent alarmIntent = PendingIntent.getService(this, 0, intent,
				0);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// PendingIntent.getService with the same intent and request code matches the earlier
		// PendingIntent, so this cancel removes any alarm set by a previous call and at most one
		// repeating alarm exists.
		alarm.cancel(alarmIntent);

		long interval = AlarmManager.INTERVAL_HOUR;

		// An empty filter means no widget is enabled: the alarm stays cancelled and the service
		// ends itself.
		if (filter.countActions() != 0) {
			registerReceiver(receiver, filter);

			// The first run is immediate and then one hour of elapsed time apart; ELAPSED_REALTIME
			// does not wake a sleeping device.
			alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock
					.elapsedRealtime(), interval, alarmIntent);
		} else {
			stopSelf();
		}
	}

	public void onDestroy() {
		// Only the receiver is released; any alarm set by UpdateReceiver stays armed and will
		// start the service again.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}

			receiver = null;
		}
	}

	public void onStart(Intent intent, int startId) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The receiver is rebuilt before the widget branches below run.
		if (intent.getBooleanExtra(UPDATE_RECEIVER, false)) {
			UpdateReceiver();
		}

		if (preferences.getBoolean(WIFI_TOGGLE_WIDGET_ENABLED, false)
				&& intent.getBooleanExtra(WIFI_TOGGLE_WIDGET_UPDATED, false)) {
			WifiState state = WifiState.getInstance(this);

			// -1 marks an absent extra; any other value is handled as a WifiManager wifi state,
			// the same kind the fallback below reads.
			int wifiState = intent.getIntExtra("wifi.state",
					-1);

			if (wifiState != -1) {
				state.setStateFromWifiState(wifiState);
			} else {
				// Without a wifi state, the network-info extra decides. The SSID preference is set
				// from the "ssid" extra when connected and emptied otherwise, so a stale name is
				// not kept.
				NetworkInfo networkInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

				if (networkInfo != null) {
					if (networkInfo.isConnected()) {
						String SSID = intent.getStringExtra("ssid");
						preferences.edit().putString("ssid", SSID).commit();
					} else {
						preferences.edit().putString("ssid", "").commit();
					}

					state.setStateFromNetworkInfo(networkInfo);
				} else {
					// Neither extra is present, so the connection info and the wifi state are read
					// from WifiManager directly.
					WifiManager mainWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = mainWifi.getConnectionInfo();
					if(wifiInfo!=null) {
						String SSID = wifiInfo.getSSID();
						preferences.edit().putString("ssid", SSID).commit();
					} else {
						preferences.edit().putString("ssid", "").commit();
					}
					
					state.setStateFromWifiState(mainWifi.getWifiState());
				}
			}

			// Each branch saves its state and then starts its own UpdateService; the branches are
			// independent, so one intent can refresh several widgets.
			state.save(this);

			startService(new Intent(ToggleService.this,
					WifiWidget.UpdateService.class));
		}

		if (preferences.getBoolean(BLUETOOTH_TOGGLE_WIDGET_ENABLED, false)
				&& intent
						.getBooleanExtra(BLUETOOTH_TOGGLE_WIDGET_UPDATED, false)) {
			BluetoothState state = BluetoothState.getInstance(this);

			int btState = intent.getIntExtra(
					"android.bluetooth.intent.BLUETOOTH_STATE", -1);

			// Without a reported state the adapter is queried.
			if (btState == -1) {
				BluetoothService bluetooth = BluetoothService.getInstance();
				// The context is handed over because the pre-Eclair implementation looks up the
				// bluetooth system service through it.
				bluetooth.setContext(this);
				
				if (bluetooth.isEnabled()) {
					// The adapter's on/off answer is mapped onto ToggleReceiver's constants, the
					// same form as a reported state.
					btState = ToggleReceiver.BLUETOOTH_STATE_ENABLED;
				} else {
					btState = ToggleReceiver.BLUETOOTH_STATE_DISABLED;
				}
			}

			state.setStateFromBluetoothState(btState);

			state.save(this);

			startService(new Intent(ToggleService.this,
					BluetoothWidget.UpdateService.class));
		}

		if (preferences.getBoolean(SILENT_TOGGLE_WIDGET_ENABLED, false)
				&& intent.getBooleanExtra(SILENT_TOGGLE_WIDGET_UPDATED, false)) {

			SilentState state = SilentState.getInstance(this);

			// -1 marks an absent extra; any other value is taken as a ringer mode, the same kind
			// AudioManager.getRingerMode returns in the fallback.
			int mode = intent.getIntExtra("mode", -1);

			if (mode != -1) {
				state.setStateFromRingerMode(mode);
			} else {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				state.setStateFromRingerMode(audioManager.getRingerMode());
			}

			state.save(this);

			startService(new Intent(ToggleService.this,
					SilentWidget.UpdateService.class));

		}
		
		if (preferences.getBoolean(AIRPLANE_TOGGLE_WIDGET_ENABLED, false)
				&& intent.getBooleanExtra(AIRPLANE_TOGGLE_WIDGET_UPDATED, false)) {

			AirplaneState state = AirplaneState.getInstance(this);

			int serviceState = intent.getIntExtra("airplane.state", -1);

			// Without a reported state the airplane setting decides: on means the radio is off.
			if (serviceState == -1) {
				if (Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
					serviceState = ServiceState.STATE_POWER_OFF;
				} else {
					serviceState = ServiceState.STATE_IN_SERVICE;
				}
			}

			// The operator name comes from the extra as given and is null when the extra is
			// missing.
			preferences.edit().putString("operator-alpha-long", intent.getStringExtra("operator-alpha-long")).commit();
			// Roaming defaults to false when the extra is missing.
			state.setStateFromTelephonyState(serviceState, intent.getBooleanExtra("roaming", false));
			state.save(this);

			startService(new Intent(ToggleService.this, AirplaneWidget.UpdateService.class));

		}

	}

}
