/*
 * Places the GPS, brightness, auto-rotate, 3G and lock widgets through Host, reads their icon and
 * text, taps them and checks the outcome. That outcome is a changed value in Settings.System, an
 * activity started from the application in a new task, or a redrawn icon once Host has run the
 * queued services. Robolectric only records started activities, so the ones the widgets start are
 * then built by hand with the very intent the tap sent.
 */
package com.galnerex.tooglewidgetspack.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.galnerex.tooglewidgetspack.Host;
import com.galnerex.tooglewidgetspack.gps.GpsToggleActivity;
import com.galnerex.tooglewidgetspack.lock.LockScreenAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The widgets that read the system's settings themselves. */
@RunWith(RobolectricTestRunner.class)
public class SettingWidgetsTest {

	/**
	 * A new Host per test, since JUnit makes a new instance for each test method.
	 */
	private final Host host = new Host();

	/** The activity that the last tap started, in a task of its own. */
	private Intent started() {
		// Takes the intent off the shadow's queue, so each call returns the next start and a
		// second call for the same tap finds nothing.
		Intent intent = shadowOf(host.app).getNextStartedActivity();
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return intent;
	}

	private int setting(String name) throws Exception {
		return Settings.System.getInt(host.app.getContentResolver(), name);
	}

	@Test
	public void gpsOpensTheLocationSettingsAndRedrawsWhenTheyReturn() throws Exception {
		LocationManager location = host.app.getSystemService(LocationManager.class);
		// GPS is turned off before the widget is placed, so the first draw shows the red icon.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		int id = host.place(GpsWidget.class);
		assertEquals("gps_red", host.icon(id));
		assertEquals("GPS", host.text(id));

		host.tap(id);
		Intent intent = started();
		assertEquals(GpsToggleActivity.class.getName(), intent.getComponent().getClassName());

		GpsToggleActivity activity = Robolectric.buildActivity(GpsToggleActivity.class, intent).setup().get();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		// The provider is turned on before the result comes back, and the result is
		// RESULT_CANCELED, so the green icon below follows the provider state rather than the
		// result code.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
		// Runs the services queued on return so the redraw happens before the icon is read.
		host.runServices();
		assertEquals("gps_green", host.icon(id));
	}

	@Test
	public void brightnessStepsFromAutomaticRoundToAutomatic() throws Exception {
		Settings.System.putInt(host.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		int id = host.place(BrightnessWidget.class);
		assertEquals("brightness_auto", host.icon(id));
		assertEquals("Brightness", host.text(id));

		// Traced from automatic, the first tap gives manual 30 and brightness_1, the second 160
		// and brightness_5, the third 255 and brightness_8, and a fourth returns to automatic.
		int[] levels = { 30, 160, 255 };
		String[] icons = { "brightness_1", "brightness_5", "brightness_8" };
		for (int i = 0; i < levels.length; i++) {
			// Moves the main looper clock a second on before each tap, beyond the half-second
			// window in which StateWidgetsTest shows a second Wi-Fi tap acting differently.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			host.tap(id);
			assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
			assertEquals(levels[i], setting(Settings.System.SCREEN_BRIGHTNESS));
			assertEquals(icons[i], host.icon(id));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.tap(id);
		assertEquals("brightness_auto", host.icon(id));
	}

	@Test
	public void autoRotateFlipsTheSetting() throws Exception {
		// Rotation off shows rotate_blue; the tap writes 1 and the icon becomes rotate_yellow.
		Settings.System.putInt(host.app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		int id = host.place(AutoRotateWidget.class);
		assertEquals("rotate_blue", host.icon(id));

		host.tap(id);
		assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
		assertEquals("rotate_yellow", host.icon(id));
	}

	@Test
	public void g3OpensTheMobileNetworkSettings() throws Exception {
		int id = host.place(G3Widget.class);
		assertEquals("g3_blue", host.icon(id));

		host.tap(id);
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, started().getAction());
	}

	@Test
	public void lockAsksForAdminRightsThenLocks() throws Exception {
		int id = host.place(LockWidget.class);
		assertEquals("lock_yellow", host.icon(id));
		host.tap(id);
		Intent intent = started();
		assertEquals(LockScreenAdmin.LockActivity.class.getName(), intent.getComponent().getClassName());

		ComponentName admin = new ComponentName(host.app, LockScreenAdmin.class);
		// With no active admin yet, the activity asks for device admin rights for LockScreenAdmin
		// and the keyguard stays unlocked.
		Activity asking = Robolectric.buildActivity(LockScreenAdmin.LockActivity.class, intent).setup().get();
		Intent request = shadowOf(asking).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertFalse(host.app.getSystemService(KeyguardManager.class).isKeyguardLocked());

		// Once the admin is active, a second launch with the same intent locks the keyguard.
		shadowOf(host.app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
		Robolectric.buildActivity(LockScreenAdmin.LockActivity.class, intent).setup();
		assertTrue(host.app.getSystemService(KeyguardManager.class).isKeyguardLocked());
	}
}
