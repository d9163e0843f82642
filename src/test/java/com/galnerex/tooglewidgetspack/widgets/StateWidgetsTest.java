/*
 * Places the Wi-Fi, Bluetooth, silent and airplane widgets through Host and shows that a tap
 * changes the system state through the Robolectric shadows. The new icon is checked only after the
 * matching state broadcast is delivered with host.broadcast. The tests also cover which text the
 * widgets show, driven by preferences and by service-state extras, and how a quick second tap is
 * handled. The preferences and WifiManager fields come from the same application as host, so
 * changes made through them reach the widgets.
 */
package com.galnerex.tooglewidgetspack.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.ServiceState;

import com.galnerex.tooglewidgetspack.Host;
import com.galnerex.tooglewidgetspack.ToggleReceiver;
import com.galnerex.tooglewidgetspack.bluetoothservices.BluetoothService;
import com.galnerex.tooglewidgetspack.bluetoothservices.BluetoothService_cupcake;
import com.galnerex.tooglewidgetspack.settings.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** The widgets whose state ToggleService follows. */
@RunWith(RobolectricTestRunner.class)
public class StateWidgetsTest {

	private final Host host = new Host();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(host.app);
	private final WifiManager wifi = host.app.getSystemService(WifiManager.class);

	private Intent wifiState(int state) {
		return new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state);
	}

	/**
	 * Sets the connection info to an SSID of home before building the CONNECTED network broadcast,
	 * so anything reading the info on that broadcast finds that name.
	 */
	private Intent connected() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf(wifi).setConnectionInfo(info);
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void wifi() throws Exception {
		int id = host.place(WifiWidget.class);
		assertEquals("wifi_blue", host.icon(id));
		assertEquals("Wi-Fi", host.text(id));

		host.tap(id);
		// Wi-Fi starts enabled, shown blue, so the tap turns it off; the red icon is checked only
		// after the broadcast below.
		assertFalse(wifi.isWifiEnabled());
		host.broadcast(wifiState(WifiManager.WIFI_STATE_DISABLED));
		assertEquals("wifi_red", host.icon(id));
	}

	@Test
	public void bluetooth() throws Exception {
		int id = host.place(BluetoothWidget.class);
		assertEquals("bluetooth_red", host.icon(id));
		assertEquals("Bluetooth", host.text(id));

		host.tap(id);
		// Bluetooth starts off, shown red, and the tap turns the adapter on.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		host.broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		assertEquals("bluetooth_blue", host.icon(id));

		// The pre-Eclair service is not there to call, which reads as off.
		BluetoothService cupcake = new BluetoothService_cupcake();
		cupcake.setContext(host.app);
		assertFalse(cupcake.isEnabled());
	}

	@Test
	public void silent() throws Exception {
		AudioManager audio = host.app.getSystemService(AudioManager.class);
		int id = host.place(SilentWidget.class);
		assertEquals("silent_green", host.icon(id));
		assertEquals("Silent", host.text(id));

		host.tap(id);
		// One tap from the starting mode lands on vibrate, and the broadcast below carries that
		// same mode.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		host.broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, audio.getRingerMode()));
		assertEquals("silent_yellow", host.icon(id));
	}

	@Test
	public void airplane() throws Exception {
		int id = host.place(AirplaneWidget.class);
		assertEquals("airplane_green", host.icon(id));
		assertEquals("Airplane", host.text(id));

		host.tap(id);
		assertEquals(1, Settings.System.getInt(host.app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON));
		// get(0) is the first broadcast the application sent, and it must be the airplane mode
		// change with state true.
		Intent sent = shadowOf(host.app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.getAction());
		assertTrue(sent.getBooleanExtra("state", false));
		// The red icon is checked after a service-state broadcast reporting STATE_POWER_OFF.
		host.broadcast(new Intent(ToggleReceiver.SERVICE_STATE_CHANGED_ACTION).putExtra("state", ServiceState.STATE_POWER_OFF));
		assertEquals("airplane_red", host.icon(id));
	}

	@Test
	public void theTextRules() throws Exception {
		int wifiId = host.place(WifiWidget.class);
		host.broadcast(connected());
		assertEquals("wifi_green", host.icon(wifiId));
		// The expected text is the SSID with its double quotes kept.
		assertEquals("\"home\"", host.text(wifiId));
		// With PREF_WIFI_TEXT_CONNECTED off, the label falls back to Wi-Fi; each preference change
		// needs a fresh broadcast before the text is read again.
		preferences.edit().putBoolean(Constants.PREF_WIFI_TEXT_CONNECTED, false).commit();
		host.broadcast(connected());
		assertEquals("Wi-Fi", host.text(wifiId));
		// Turning PREF_WIFI_TEXT_ENABLED off as well removes the text altogether, so host.text
		// gives null.
		preferences.edit().putBoolean(Constants.PREF_WIFI_TEXT_ENABLED, false).commit();
		host.broadcast(connected());
		assertNull(host.text(wifiId));

		int airplaneId = host.place(AirplaneWidget.class);
		// In service, roaming, with operator Carrier, the widget shows a blue icon and the
		// operator name as text.
		host.broadcast(new Intent(ToggleReceiver.SERVICE_STATE_CHANGED_ACTION).putExtra("state", ServiceState.STATE_IN_SERVICE)
				.putExtra(ToggleReceiver.ROAMING, true).putExtra(ToggleReceiver.OPERATOR_ALPHA, "Carrier"));
		assertEquals("airplane_blue", host.icon(airplaneId));
		assertEquals("Carrier", host.text(airplaneId));
		// Out of service with no roaming extra, the widget shows a yellow icon and the plain
		// label, even though the operator name is still sent.
		host.broadcast(new Intent(ToggleReceiver.SERVICE_STATE_CHANGED_ACTION).putExtra("state", ServiceState.STATE_OUT_OF_SERVICE)
				.putExtra(ToggleReceiver.OPERATOR_ALPHA, "Carrier"));
		assertEquals("airplane_yellow", host.icon(airplaneId));
		assertEquals("Airplane", host.text(airplaneId));
	}

	@Test
	public void aSecondTapWithinHalfASecondOpensTheSettings() throws Exception {
		int id = host.place(WifiWidget.class);
		host.tap(id);
		// The second tap comes 400 ms after the first, inside the half-second window, so it opens
		// the Wi-Fi settings instead of toggling, and Wi-Fi stays off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		host.tap(id);

		assertFalse(wifi.isWifiEnabled());
		Intent settings = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
		assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Another 600 ms puts this tap outside the window, so it toggles Wi-Fi back on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		host.tap(id);
		assertTrue(wifi.isWifiEnabled());
	}
}
