/*
 * Drives DialogActivity under Robolectric by launching it with a setting id and a title string
 * resource. It then reads the rows drawn into dialog_list, clicks them, and checks what lands in
 * the default shared preferences and which update services get started. Rows and dividers
 * alternate in the list, so row k sits at child 2k. A launch without extras is checked to end the
 * activity straight away.
 */
package com.galnerex.tooglewidgetspack.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.tooglewidgetspack.Host;
import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.ToggleService;
import com.galnerex.tooglewidgetspack.settings.Constants;
import com.galnerex.tooglewidgetspack.settings.Setting;
import com.galnerex.tooglewidgetspack.widgets.AutoRotateWidget;
import com.galnerex.tooglewidgetspack.widgets.BrightnessWidget;
import com.galnerex.tooglewidgetspack.widgets.G3Widget;
import com.galnerex.tooglewidgetspack.widgets.GpsWidget;
import com.galnerex.tooglewidgetspack.widgets.WifiWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	/**
	 * These are the same default preferences the dialog writes to, so a row click can be checked
	 * here; JUnit builds a new test instance per test, so the field is read afresh each time.
	 */
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * setup() runs the activity through create, start and resume, so its views are inflated before
	 * the test looks them up.
	 */
	private static DialogActivity open(int id, int title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheRowsWithDividersStoresAnOptionAndCloses() {
		DialogActivity dialog = open(Setting.WIFI, R.string.wifi);
		LinearLayout list = dialog.findViewById(R.id.dialog_list);

		// Title, hint, two options, colours title and four colours, each followed by its divider.
		assertEquals(18, list.getChildCount());
		// Odd children 1, 3, ..., 17 are the nine dividers; the rows sit at 0, 2, ..., 16.
		for (int i = 1; i < 18; i += 2) {
			assertTrue(list.getChildAt(i) instanceof ImageView);
		}
		assertEquals("Wi-Fi", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("Wi-Fi is connected", ((TextView) list.getChildAt(16).findViewById(R.id.color_text_text)).getText().toString());

		// Child 4 is the third row, the first of the two options; it starts checked, and clicking
		// the whole row, not just the box, flips it.
		LinearLayout showText = list.getChildAt(4).findViewById(R.id.feature_item);
		assertTrue(((CheckBox) showText.findViewById(R.id.feature_checkbox)).isChecked());
		showText.performClick();
		assertFalse(((CheckBox) showText.findViewById(R.id.feature_checkbox)).isChecked());
		// With a default of true, a missing key would fail here, so only a stored false passes.
		assertFalse(preferences.getBoolean(Constants.PREF_WIFI_TEXT_ENABLED, true));

		((Button) dialog.findViewById(R.id.close_button)).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void aStoredChangeRedrawsTheEnabledWidgets() throws Exception {
		preferences.edit().putBoolean(ToggleService.WIFI_TOGGLE_WIDGET_ENABLED, true)
				.putBoolean(ToggleService.GPS_TOGGLE_WIDGET_ENABLED, true).commit();
		DialogActivity dialog = open(Setting.GPS, R.string.gps);
		Host host = new Host();

		((LinearLayout) dialog.findViewById(R.id.dialog_list)).getChildAt(2).findViewById(R.id.feature_checkbox).performClick();
		// Runs the services queued by the checkbox click so their names reach host.started.
		host.runServices();

		// The comparison is order-sensitive and expects all five update services, Brightness,
		// Auto-rotate and 3G included, though only the Wi-Fi and GPS flags were stored above.
		assertEquals(List.of(WifiWidget.UpdateService.class.getName(), GpsWidget.UpdateService.class.getName(),
				BrightnessWidget.UpdateService.class.getName(), AutoRotateWidget.UpdateService.class.getName(),
				G3Widget.UpdateService.class.getName()), host.started);
	}

	@Test
	public void closesAtOnceWithoutAnId() {
		assertTrue(Robolectric.buildActivity(DialogActivity.class).create().get().isFinishing());
	}
}
