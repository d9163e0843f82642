/*
 * Shows a settings dialog for one widget. The start intent's "id" extra picks which widget's
 * option list is built, and "title" must also be non-zero or the activity closes. Each resume
 * turns the items into views through their renderers and places them in a vertical list, each
 * followed by a divider. While open, any preference change restarts the update services of the
 * enabled toggle widgets and of the brightness, auto-rotate and 3G widgets so they redraw. The
 * dialog closes from its close button or whenever it is paused.
 */
package com.galnerex.tooglewidgetspack.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.ToggleService;
import com.galnerex.tooglewidgetspack.settings.Setting;
import com.galnerex.tooglewidgetspack.settings.SettingsApplication;
import com.galnerex.tooglewidgetspack.widgets.AirplaneWidget;
import com.galnerex.tooglewidgetspack.widgets.AutoRotateWidget;
import com.galnerex.tooglewidgetspack.widgets.BluetoothWidget;
import com.galnerex.tooglewidgetspack.widgets.BrightnessWidget;
import com.galnerex.tooglewidgetspack.widgets.G3Widget;
import com.galnerex.tooglewidgetspack.widgets.GpsWidget;
import com.galnerex.tooglewidgetspack.widgets.SilentWidget;
import com.galnerex.tooglewidgetspack.widgets.WifiWidget;

import java.util.ArrayList;

/**
 * Dialog in which user can set widget's appearance.
 */
public class DialogActivity extends Activity implements OnSharedPreferenceChangeListener {

	/**
	 * Option rows for the chosen widget in display order, built once in onCreate.
	 */
	private ArrayList<DialogItem> items;
	/**
	 * Setting constant taken from the intent; 0 means the extra was absent.
	 */
	private int id;
	/**
	 * In this code the title is only checked for being non-zero.
	 */
	private int title;

	/**
	 * Source of the preferences that the renderers receive and that this activity listens to.
	 */
	private SettingsApplication mApplication;
	private SharedPreferences mPreferences;

	/**
	 * Item views and dividers alternate in this list.
	 */
	private LinearLayout mList;

	/**
	 * The close button just finishes the activity.
	 */
	private View.OnClickListener closeButtonListener = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Runs for any changed key; the key itself is not looked at. The enabled flags are read from
	 * the default preferences, and only toggle widgets in use get their update service started,
	 * while the brightness, auto-rotate and 3G update services are started every time.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		if (preferences.getBoolean(ToggleService.WIFI_TOGGLE_WIDGET_ENABLED, false)) {
			startService(new Intent(this, WifiWidget.UpdateService.class));
		}
		if (preferences.getBoolean(ToggleService.BLUETOOTH_TOGGLE_WIDGET_ENABLED, false)) {
			startService(new Intent(this, BluetoothWidget.UpdateService.class));
		}
		if (preferences.getBoolean(ToggleService.SILENT_TOGGLE_WIDGET_ENABLED, false)) {
			startService(new Intent(this, SilentWidget.UpdateService.class));
		}
		if (preferences.getBoolean(ToggleService.AIRPLANE_TOGGLE_WIDGET_ENABLED, false)) {
			startService(new Intent(this, AirplaneWidget.UpdateService.class));
		}
		if (preferences.getBoolean(ToggleService.GPS_TOGGLE_WIDGET_ENABLED, false)) {
			startService(new Intent(this, GpsWidget.UpdateService.class));
		}

		startService(new Intent(this, BrightnessWidget.UpdateService.class));
		startService(new Intent(this, AutoRotateWidget.UpdateService.class));
		startService(new Intent(this, G3Widget.UpdateService.class));
	}

	/**
	 * id and title default to 0 when absent, and either being 0 closes the dialog. finish() only
	 * schedules the close, so the views and the listener are set up only in the else branch.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common);

		Intent intent = getIntent();

		id = intent.getIntExtra("id", 0);
		title = intent.getIntExtra("title", 0);

		if (id == 0 || title == 0) {
			finish();
		} else {
			initDialogItems();
			if (items.size() == 0) {
				finish();
			}

			Button closeButton = (Button) findViewById(R.id.close_button);
			closeButton.setOnClickListener(closeButtonListener);
			mList = (LinearLayout) findViewById(R.id.dialog_list);

			mApplication = (SettingsApplication) getApplication();
			mPreferences = mApplication.getPreferences();
			// The listener is registered only once the dialog has been built, so a dialog closed
			// at once reacts to no preference change.
			mPreferences.registerOnSharedPreferenceChangeListener(this);
		}

	}

	/**
	 * Items are built from a string resource id for the text, a drawable id for the icon (0 for
	 * none) and an optional preference key. COLOR_TITLE items head each list of colors.
	 */
	private void initDialogItems() {
		items = new ArrayList<DialogItem>();
		// Each Setting id selects one widget's section. Every list starts with a title item.
		// FEATURE_CHECK items carry the preference key they toggle.
		switch (id) {
		case Setting.G3: {
			items.add(new DialogItem(DialogItem.TITLE, R.string.g3, 0, null));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_text_under_icon, R.drawable.icon_wifi_black,
					"3g_text_enabled"));

			items.add(new DialogItem(DialogItem.COLOR_TITLE, R.string.colors, 0, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_g3_blue, R.drawable.dialog_g3_blue, null));

			break;
		}
		case Setting.GPS: {
			items.add(new DialogItem(DialogItem.TITLE, R.string.gps, 0, null));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_text_under_icon, R.drawable.icon_wifi_black,
					"gps_text_enabled"));

			items.add(new DialogItem(DialogItem.COLOR_TITLE, R.string.colors, 0, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_gps_red, R.drawable.dialog_gps_red, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_gps_green, R.drawable.dialog_gps_green, null));

			break;
		}

		case Setting.LOCK_SCREEN: {
			items.add(new DialogItem(DialogItem.TITLE, R.string.lock_screen, 0, null));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_text_under_icon, R.drawable.icon_wifi_black,
					"lock_screen_text_enabled"));

			items.add(new DialogItem(DialogItem.COLOR_TITLE, R.string.colors, 0, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_lock_screen_yellow, R.drawable.dialog_lock_screen_yellow, null));
			break;
		}
		case Setting.BRIGHTNESS: {
			items.add(new DialogItem(DialogItem.TITLE, R.string.brightness, 0, null));
			// FEATURE_TEXT rows carry no preference key; only the brightness, bluetooth and wifi
			// sections include one.
			items.add(new DialogItem(DialogItem.FEATURE_TEXT, R.string.dialog_brightness_double_click, R.drawable.hand1_pix, null));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_text_under_icon, R.drawable.icon_wifi_black,
					"brightness_text_enabled"));

			items.add(new DialogItem(DialogItem.COLOR_TITLE, R.string.colors, 0, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_brightness_1, R.drawable.dialog_brightness_1, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_brightness_5, R.drawable.dialog_brightness_5, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_brightness_8, R.drawable.dialog_brightness_8, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_brightness_auto, R.drawable.dialog_brightness_auto, null));
			break;
		}
		case Setting.SILENT: {
			items.add(new DialogItem(DialogItem.TITLE, R.string.silent, 0, null));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_text_under_icon, R.drawable.icon_wifi_black,
					"silent_text_enabled"));

			items.add(new DialogItem(DialogItem.COLOR_TITLE, R.string.colors, 0, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_silent_red, R.drawable.dialog_silent_red, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_silent_yellow, R.drawable.dialog_silent_yellow, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_silent_green, R.drawable.dialog_silent_green, null));
			break;
		}
		case Setting.BLUETOOTH: {
			items.add(new DialogItem(DialogItem.TITLE, R.string.bluetooth, 0, null));
			items.add(new DialogItem(DialogItem.FEATURE_TEXT, R.string.dialog_double_click, R.drawable.hand1_pix, null));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_text_under_icon, R.drawable.icon_wifi_black,
					"bluetooth_text_enabled"));

			items.add(new DialogItem(DialogItem.COLOR_TITLE, R.string.colors, 0, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_bluetooth_red, R.drawable.dialog_bluetooth_red, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_bluetooth_yellow, R.drawable.dialog_bluetooth_yellow, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_bluetooth_blue, R.drawable.dialog_bluetooth_blue, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_bluetooth_green, R.drawable.dialog_bluetooth_green, null));
			break;
		}
		case Setting.AIRPLANE: {
			items.add(new DialogItem(DialogItem.TITLE, R.string.airplane, 0, null));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_text_under_icon, R.drawable.icon_wifi_black,
					"airplane_text_enabled"));
			// Airplane and wifi each add a second check item, for the operator name and for the
			// SSID, each keyed by its own preference.
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_current_operator_name, 0, "airplane_text_operator"));

			items.add(new DialogItem(DialogItem.COLOR_TITLE, R.string.colors, 0, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_airplane_red, R.drawable.dialog_airplane_red, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_airplane_yellow, R.drawable.dialog_airplane_yellow, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_airplane_blue, R.drawable.dialog_airplane_blue, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_airplane_green, R.drawable.dialog_airplane_green, null));
			break;
		}
		case Setting.AUTO_ROTATE: {
			items.add(new DialogItem(DialogItem.TITLE, R.string.autorotate, 0, null));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_text_under_icon, R.drawable.icon_wifi_black,
					"auto_rotate_text_enabled"));

			items.add(new DialogItem(DialogItem.COLOR_TITLE, R.string.colors, 0, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_auto_rotate_yellow, R.drawable.dialog_rotate_yellow, null));
			break;
		}
		case Setting.WIFI: {
			items.add(new DialogItem(DialogItem.TITLE, R.string.wifi, 0, null));
			items.add(new DialogItem(DialogItem.FEATURE_TEXT, R.string.dialog_double_click, R.drawable.hand1_pix, null));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_text_under_icon, R.drawable.icon_wifi_black,
					"wifi_text_enabled"));
			items.add(new DialogItem(DialogItem.FEATURE_CHECK, R.string.dialog_show_ssid_when_connected, 0, "wifi_text_connected"));

			items.add(new DialogItem(DialogItem.COLOR_TITLE, R.string.colors, 0, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_wifi_red, R.drawable.dialog_wifi_red, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_wifi_yellow, R.drawable.dialog_wifi_yellow, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_wifi_blue, R.drawable.dialog_wifi_blue, null));
			items.add(new DialogItem(DialogItem.COLOR_TEXT, R.string.dialog_wifi_green, R.drawable.dialog_wifi_green, null));

			break;
		}
		default: {
			// Reached for any non-zero id without a section here, which ends onCreate with this
			// exception.
			throw new IllegalStateException("unsupported setting id:" + id);
		}
		}

	}

	/**
	 * Renders every item into mList, appending views on the first build and replacing only those
	 * that differ on later resumes.
	 */
	private void updateLayout() {
		LayoutInflater layoutInflater = getLayoutInflater();

		for (int i = 0; i < items.size(); i++) {
			DialogItem dialogItem = items.get(i);
			ItemRenderer renderer = dialogItem.getRenderer();

			// convertView is always passed as null; when a renderer hands back the view already at
			// that position, updateItem leaves it in place.
			View view = renderer.getView(layoutInflater, dialogItem, null, this, mPreferences);

			// Each earlier item is followed by its divider, so item i sits at child 2 * i.
			updateItem(mList, 2 * i, view);
		}

	}

	/**
	 * When child equals the current child count, getChildAt returns null and the view is appended
	 * with a new divider after it. For example, with two items shown (four children), item 2 lands
	 * at index 4 and its divider at 5. A different view already at that index is swapped in place,
	 * and the divider after it is kept.
	 */
	private void updateItem(LinearLayout list, int child, View view) {
		View currentChild = list.getChildCount() < child ? null : list.getChildAt(child);
		if (currentChild == null) {
			list.addView(view);

			ImageView delimiter = new ImageView(this);
			delimiter.setImageResource(android.R.drawable.divider_horizontal_dim_dark);
			list.addView(delimiter);
			// The view keeps its own divider in its tag.
			view.setTag(delimiter);
		} else if (currentChild != view) {
			list.removeView(currentChild);
			list.addView(view, child);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Builds or refreshes the list each time the dialog comes to the front.
		updateLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the dialog in any way, such as another activity covering it, closes it; showing
		// it again needs a new start intent.
		finish();
	}

}
