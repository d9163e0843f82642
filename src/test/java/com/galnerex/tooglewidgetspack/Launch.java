/*
 * Runs as a JUnit test but asserts nothing. It prints the settings screen's title and item titles,
 * then places each widget once through Host and prints its text and icon name. Each placement runs
 * every service it starts before the next widget is placed.
 */
package com.galnerex.tooglewidgetspack;

import android.appwidget.AppWidgetProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.tooglewidgetspack.settings.SettingsActivity;
import com.galnerex.tooglewidgetspack.widgets.AirplaneWidget;
import com.galnerex.tooglewidgetspack.widgets.AutoRotateWidget;
import com.galnerex.tooglewidgetspack.widgets.BluetoothWidget;
import com.galnerex.tooglewidgetspack.widgets.BrightnessWidget;
import com.galnerex.tooglewidgetspack.widgets.G3Widget;
import com.galnerex.tooglewidgetspack.widgets.GpsWidget;
import com.galnerex.tooglewidgetspack.widgets.LockWidget;
import com.galnerex.tooglewidgetspack.widgets.SilentWidget;
import com.galnerex.tooglewidgetspack.widgets.WifiWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as the phone: the launcher opens the settings
 * screen, then the home screen places one of each widget. Prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// setup drives the activity through create, start and resume, so its views exist.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		System.out.println(((TextView) settings.findViewById(R.id.settings_title)).getText());
		LinearLayout list = settings.findViewById(R.id.settings_list);
		// Only children at even positions are read, each expected to hold a title_item view; the
		// odd ones are skipped.
		for (int i = 0; i < list.getChildCount(); i += 2) {
			System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.title_item)).getText());
		}

		Host host = new Host();
		// A raw array of providers, placed in this order.
		for (Class<? extends AppWidgetProvider> widget : new Class[] { WifiWidget.class, BluetoothWidget.class,
				SilentWidget.class, AirplaneWidget.class, GpsWidget.class, BrightnessWidget.class,
				AutoRotateWidget.class, G3Widget.class, LockWidget.class }) {
			int id = host.place(widget);
			// text is null when the widget's text option hides it.
			System.out.println(widget.getSimpleName() + ": " + host.text(id) + ", " + host.icon(id));
		}
	}
}
