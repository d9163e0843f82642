/*
 * Opens the system location settings as soon as it is created and, when that screen returns, may
 * start GpsWidget.UpdateService before closing itself.
 */
package com.galnerex.tooglewidgetspack.gps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.galnerex.tooglewidgetspack.widgets.GpsWidget;

public class GpsToggleActivity extends Activity {
	
	private final static int REQUEST_CODE = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		launchGPSOptions();
		
	}
	
	private void launchGPSOptions() {
	    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    startActivityForResult(intent, REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case REQUEST_CODE:
			// RESULT_OK is -1 with all bits set, so the mask leaves resultCode unchanged and the
			// test holds only for 0, RESULT_CANCELED; finish runs for any request code.
			if ((resultCode & RESULT_OK) == 0) {
				startService(new Intent(this, GpsWidget.UpdateService.class));
			}
		}
		finish();
	}

}
