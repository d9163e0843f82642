/*
 * Builds, once per process, the ordered list of settings the settings screen shows. Each ID in IDS
 * gets a preferred slot from the preference "setting_<id>", defaulting to its index in IDS.
 * Clashes move to the next free slot, and the slots are then read in order. getSettings returns
 * that list, and getPreferences returns the default shared preferences it read from.
 */
package com.galnerex.tooglewidgetspack.settings;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class SettingsApplication extends Application {

    private static final int[] IDS = {
        Setting.WIFI,
        Setting.BLUETOOTH,
        Setting.SILENT,
        Setting.BRIGHTNESS,
        Setting.GPS,
        Setting.AUTO_ROTATE,
        Setting.AIRPLANE,
        Setting.G3
    };

    private ArrayList<Setting> mSettings;
    private SharedPreferences mPreferences;

    @Override
    public void onCreate() {
        super.onCreate();

        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        ArrayList<Setting> allSettings = new ArrayList<Setting>();
        int[] newPositions = new int[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            int id = IDS[i];
            // Example: with "setting_1" stored as 2, WIFI takes slot 2, BLUETOOTH its default slot
            // 1, and SILENT, whose default slot 2 is taken, moves to 3.
            int position = mPreferences.getInt("setting_" + String.valueOf(id), i);
            Setting setting = Setting.createSetting(id, this);
            if (setting != null) {
                // Find the next free slot, wrapping around at the end.
                while (true) {
                    if (position >= IDS.length) {
                        position = 0;
                    }

                    if (newPositions[position] <= 0) {
                        break;
                    }

                    position++;
                }

                // A slot holds the setting's index plus 1, so that 0 still means free.
                newPositions[position++] = allSettings.size() + 1;
                allSettings.add(setting);
            }
        }

        mSettings = new ArrayList<Setting>();
        // Every ID in IDS has a case in createSetting, so all eight slots are filled and none
        // reads as 0 here.
        for (int i = 0; i < newPositions.length; i++) {
            mSettings.add(allSettings.get(newPositions[i] - 1));
        }
    }

    public SharedPreferences getPreferences() {
    	return mPreferences;
    }

    public ArrayList<Setting> getSettings() {
        return mSettings;
    }
}
