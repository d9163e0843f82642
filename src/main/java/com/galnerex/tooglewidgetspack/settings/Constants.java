/*
 * Holds string constants, one or two per toggle such as wifi, bluetooth, airplane, silent,
 * brightness, GPS, auto-rotate, unlock pattern, lock screen and 3G. Nothing here reads or writes
 * them; they give one shared spelling to each key.
 */
package com.galnerex.tooglewidgetspack.settings;

/**
 * Only the string values count to code that uses them, so changing a value changes the key it
 * refers to.
 */
public class Constants {

	//
	// Wifi
	//
	
	public static final String PREF_WIFI_TEXT_ENABLED = "wifi_text_enabled";
	public static final String PREF_WIFI_TEXT_CONNECTED = "wifi_text_connected";
	
	//
	// Bluetooth
	//
	
	public static final String PREF_BLUETOOTH_TEXT_ENABLED = "bluetooth_text_enabled";
	
	//
	// Airplane
	//
	
	public static final String PREF_AIRPLANE_TEXT_ENABLED = "airplane_text_enabled";
	public static final String PREF_AIRPLANE_TEXT_OPERATOR = "airplane_text_operator";
	
	//
	// Silent
	//
	
	public static final String PREF_SILENT_TEXT_ENABLED = "silent_text_enabled";
	
	//
	// brightness
	//
	
	public static final String PREF_BRIGHTNESS_TEXT_ENABLED = "brightness_text_enabled";
	
	//
	// GPS
	//
	
	public static final String PREF_GPS_TEXT_ENABLED = "gps_text_enabled";
	
	//
	// AutoRotate
	//
	
	public static final String PREF_AUTOROTATE_TEXT_ENABLED = "auto_rotate_text_enabled";
	
	//
	// Unlock pattern 
	//
	
	public static final String PREF_UNLOCK_PATTERN_TEXT_ENABLED = "unlock_pattern_text_enabled";
	
	//
	//LockScreen
	//
	
	public static final String PREF_LOCK_SCREEN_TEXT_ENABLED = "lock_screen_text_enabled";
	
	//
	// 3g
	//
	
	public static final String PREF_3G_TEXT_ENABLED = "3g_text_enabled";
	
}
