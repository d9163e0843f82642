/*
 * Describes one toggle in the settings list: a numeric id plus the drawable and string resources
 * used to draw it. createSetting maps each id to its resources, and SettingsApplication builds its
 * list through it.
 */
package com.galnerex.tooglewidgetspack.settings;

import android.content.Context;

import com.galnerex.tooglewidgetspack.R;

public class Setting {

	public static final int WIFI = 1;
	public static final int BLUETOOTH = 2;
	public static final int SILENT = 3;
	public static final int AIRPLANE = 4;
	public static final int AUTO_ROTATE = 5;
	public static final int GPS = 6;
	public static final int BRIGHTNESS = 7;
	public static final int UNLOCK_PATTERN = 8;
	public static final int LOCK_SCREEN = 9;
	public static final int G3 = 10;
	
	public final int id;

	/**
	 * A string resource id, passed to TextView.setText, not the text itself.
	 */
	public final int title;
	public final int iconId;
	
	private Context mContext;
	
	/**
	 * Returns null for UNLOCK_PATTERN and for any id outside the constants, since neither has a
	 * case; for example GPS (6) gives gps_green as icon and R.string.gps as title.
	 */
	public static Setting createSetting(int id, Context context) {
		Setting rslt = null;
		switch(id) {
		case WIFI:
			rslt = new Setting(id, R.drawable.wifi_green, R.string.wifi, context);
			break;
		case BLUETOOTH:
			rslt = new Setting(id, R.drawable.bluetooth_blue, R.string.bluetooth, context);
			break;
		case SILENT:
			rslt = new Setting(id, R.drawable.silent_yellow, R.string.silent, context);
			break;
		case AIRPLANE:
			rslt = new Setting(id, R.drawable.airplane_red, R.string.airplane, context);
			break;
		case AUTO_ROTATE:
			rslt = new Setting(id, R.drawable.rotate_yellow, R.string.autorotate, context);
			break;
		case GPS:
			rslt = new Setting(id, R.drawable.gps_green, R.string.gps, context);
			break;
		case BRIGHTNESS:
			rslt = new Setting(id, R.drawable.brightness_8, R.string.brightness, context);
			break;
		case LOCK_SCREEN:
			rslt = new Setting(id, R.drawable.lock_yellow, R.string.lock_screen, context);
			break;
		case G3:
			rslt = new Setting(id, R.drawable.g3_blue, R.string.g3, context);
			break;
		}

		return rslt;
	}
	
	
	/**
	 * The icon comes before the title in the argument order.
	 */
	public Setting(int id, int iconId, int title, Context context) {
		super();
		this.id = id;
		this.iconId = iconId;
		this.title = title;
		this.mContext = context;
	}


}
