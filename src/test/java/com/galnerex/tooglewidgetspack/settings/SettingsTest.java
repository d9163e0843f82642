/*
 * Checks that SettingsActivity lists eight setting rows, each followed by a divider, in a fixed
 * default order. It also checks that tapping a row starts DialogActivity with that setting's id
 * and title string. A stored position preference is shown to move one setting, and the order is
 * read when the application's onCreate runs.
 */
package com.galnerex.tooglewidgetspack.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.dialogs.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reads the title of every even child, stepping over the dividers at odd indices.
	 */
	private static List<String> rows(LinearLayout list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i += 2) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title_item)).getText().toString());
		}
		return rows;
	}

	@Test
	public void listsTheSettingsAndOpensTheDialogOfATappedRow() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		LinearLayout list = activity.findViewById(R.id.settings_list);

		assertEquals("Toggle Widgets Pack v1.0", ((TextView) activity.findViewById(R.id.settings_title)).getText().toString());
		// 16 children are eight rows plus eight dividers.
		assertEquals(16, list.getChildCount());
		assertEquals(List.of("Wi-Fi", "Bluetooth", "Silent", "Brightness", "GPS", "Auto-rotate", "Airplane", "3G"), rows(list));

		// Child 2 is the second row, Bluetooth.
		list.getChildAt(2).findViewById(R.id.clickable_item).performClick();
		Intent dialog = shadowOf(activity).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(Setting.BLUETOOTH, dialog.getIntExtra("id", 0));
		assertEquals(R.string.bluetooth, dialog.getIntExtra("title", 0));
	}

	@Test
	public void aStoredPositionMovesItsSettingAndTheOthersTakeTheNextFreeSlots() {
		SettingsApplication application = (SettingsApplication) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(application).edit().putInt("setting_" + Setting.WIFI, 2).commit();
		// onCreate is run again because the application was created before the preference above
		// was written.
		application.onCreate();

		LinearLayout list = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_list);
		// Wi-Fi asks for slot 2 and gets it; 3G takes slot 0, and the rest keep their default
		// order in slot 1 and slots 3 to 7.
		assertEquals(List.of("3G", "Bluetooth", "Wi-Fi", "Silent", "Brightness", "GPS", "Auto-rotate", "Airplane"), rows(list));
	}
}
