/*
 * Drives ToggleService and ToggleReceiver end to end through Host. Each test turns on a widget's
 * flag, sends the broadcast or start the app would see, and then checks the saved State and what
 * was started. Most paths run from the broadcast through ToggleReceiver and ToggleService to a
 * save and a redraw.
 */
package com.galnerex.tooglewidgetspack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.ServiceState;

import com.galnerex.tooglewidgetspack.state.AirplaneState;
import com.galnerex.tooglewidgetspack.state.BluetoothState;
import com.galnerex.tooglewidgetspack.state.SilentState;
import com.galnerex.tooglewidgetspack.state.WifiState;
import com.galnerex.tooglewidgetspack.widgets.WifiWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

/**
 * JUnit makes a new instance per test, and Robolectric gives each test its own application, so
 * host and the preferences start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ToggleServiceTest {

	private final Host host = new Host();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(host.app);

	/** Sets the widget's flag and starts ToggleService as the widget's provider does. */
	private void enable(String widget) throws Exception {
		// The flag is written before the start, as WidgetProvider.setEnabled does, so
		// ToggleService sees it.
		preferences.edit().putBoolean(widget, true).commit();
		host.app.startService(new Intent(host.app, ToggleService.class).putExtra(ToggleService.UPDATE_RECEIVER, true));
		host.runServices();
		// Clearing started leaves only the starts that the test itself causes.
		host.started.clear();
	}

	@Test
	public void aWifiBroadcastSavesTheStateAndRedrawsTheWidget() throws Exception {
		enable(ToggleService.WIFI_TOGGLE_WIDGET_ENABLED);

		// Sent as a real broadcast, so it reaches ToggleReceiver only if enable registered it.
		host.broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));

		assertEquals(WifiState.TURNING_ON, WifiState.getInstance(host.app).state);
		// The order shows the path: the broadcast starts ToggleService, which saves the state and
		// then starts the widget's UpdateService.
		assertEquals(List.of(ToggleService.class.getName(), WifiWidget.UpdateService.class.getName()), host.started);
	}

	@Test
	public void networkInfoConnectsAndDropsToOn() throws Exception {
		enable(ToggleService.WIFI_TOGGLE_WIDGET_ENABLED);
		// The SSID comes from WifiManager's connection info, not from the broadcast.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf((WifiManager) host.app.getSystemService(WifiManager.class)).setConnectionInfo(info);

		host.broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
		assertEquals(WifiState.CONNECTED, WifiState.getInstance(host.app).state);
		// The stored name keeps the quotes that WifiInfo puts around it.
		assertEquals("\"home\"", preferences.getString(ToggleReceiver.SSID, null));

		host.broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED)));
		// A disconnect from CONNECTED drops to ON, not OFF, and the stored name is cleared to
		// empty.
		assertEquals(WifiState.ON, WifiState.getInstance(host.app).state);
		assertEquals("", preferences.getString(ToggleReceiver.SSID, null));
	}

	@Test
	public void theBluetoothCodesOfEachGenerationAreStored() throws Exception {
		enable(ToggleService.BLUETOOTH_TOGGLE_WIDGET_ENABLED);
		// Older Android versions send these; the receiver is registered for them there.
		Object[][] cases = {
			{ ToggleReceiver.BLUETOOTH_HEADSET_STATE_CHANGED_ACTION, ToggleReceiver.HEADSET_STATE, ToggleReceiver.HEADSET_STATE_ENABLED, ToggleReceiver.BLUETOOTH_STATE_CONNECTED },
			{ ToggleReceiver.BLUETOOTH_HEADSET_STATE_CHANGED_ACTION, ToggleReceiver.HEADSET_STATE, ToggleReceiver.HEADSET_STATE_DISABLED, ToggleReceiver.BLUETOOTH_STATE_ENABLED },
			{ ToggleReceiver.BLUETOOTH_STATE_CHANGED_ACTION, ToggleReceiver.BLUETOOTH_STATE, ToggleReceiver.BLUETOOTH_STATE_ENABLING, ToggleReceiver.BLUETOOTH_STATE_ENABLING },
			{ ToggleReceiver.STATE_CHANGED_ACTION, ToggleReceiver.EXTRA_STATE, ToggleReceiver.STATE_TURNING_OFF, ToggleReceiver.BLUETOOTH_STATE_DISABLING },
			{ ToggleReceiver.STATE_CHANGED_ACTION, ToggleReceiver.EXTRA_STATE, ToggleReceiver.STATE_OFF, ToggleReceiver.BLUETOOTH_STATE_DISABLED },
		};
		// Each row holds the action, the extra key, the extra value and the expected
		// BluetoothState code. Calling onReceive directly skips registration, and runServices then
		// carries the start through ToggleService to the save.
		for (Object[] c : cases) {
			new ToggleReceiver().onReceive(host.app, new Intent((String) c[0]).putExtra((String) c[1], (int) c[2]));
			host.runServices();
			// The message names the failing row. A headset losing its connection stores enabled,
			// since the radio stays on.
			assertEquals(c[0] + " " + c[2], c[3], BluetoothState.getInstance(host.app).state);
		}
	}

	@Test
	public void ringerAndServiceStateBroadcastsAreStored() throws Exception {
		// Two widgets are enabled in turn, and both broadcasts below must then be stored, so the
		// receiver has to cover both flags.
		enable(ToggleService.SILENT_TOGGLE_WIDGET_ENABLED);
		enable(ToggleService.AIRPLANE_TOGGLE_WIDGET_ENABLED);

		host.broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
				.putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_VIBRATE));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, SilentState.getInstance(host.app).state);

		// In service plus roaming stores ROAMING, and the operator name is saved alongside it for
		// AirplaneWidget.
		host.broadcast(new Intent(ToggleReceiver.SERVICE_STATE_CHANGED_ACTION).putExtra("state", ServiceState.STATE_IN_SERVICE)
				.putExtra(ToggleReceiver.ROAMING, true).putExtra(ToggleReceiver.OPERATOR_ALPHA, "Carrier"));
		assertEquals(AirplaneState.ROAMING, AirplaneState.getInstance(host.app).state);
		assertEquals("Carrier", preferences.getString(ToggleReceiver.OPERATOR_ALPHA, null));
	}

	@Test
	public void withoutAServiceStateTheAirplaneSettingDecides() throws Exception {
		enable(ToggleService.AIRPLANE_TOGGLE_WIDGET_ENABLED);
		// A start with only the updated extra, as WidgetProvider.onUpdate sends it, with no
		// service-state broadcast. The state then follows the airplane setting.
		Intent update = new Intent(host.app, ToggleService.class).putExtra(ToggleService.AIRPLANE_TOGGLE_WIDGET_UPDATED, true);

		// A setting of 1 gives STATE_POWER_OFF, and 0 gives STATE_IN_SERVICE.
		Settings.System.putInt(host.app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		host.app.startService(update);
		host.runServices();
		assertEquals(ServiceState.STATE_POWER_OFF, AirplaneState.getInstance(host.app).state);

		Settings.System.putInt(host.app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		host.app.startService(update);
		host.runServices();
		assertEquals(ServiceState.STATE_IN_SERVICE, AirplaneState.getInstance(host.app).state);
	}

	@Test
	public void withNoWidgetNothingIsRegisteredAndTheServiceStops() {
		// Only create runs, with no start intent and no flag set, so the stop and the missing
		// receiver both come from onCreate alone.
		ToggleService service = Robolectric.buildService(ToggleService.class).create().get();

		assertTrue(shadowOf(service).isStoppedBySelf());
		// A registered ToggleReceiver would fail the test here.
		for (ShadowApplication.Wrapper registered : shadowOf(host.app).getRegisteredReceivers()) {
			assertFalse(registered.broadcastReceiver instanceof ToggleReceiver);
		}
	}
}
