/*
 * Locks the screen through the device policy service, naming LockScreenAdmin as the admin
 * component. LockActivity locks at once when that component is already an active admin. Otherwise
 * it opens the system screen that asks the user to grant admin rights and closes when that screen
 * returns, without locking in that pass, so a lock then needs a second launch.
 */
package com.galnerex.tooglewidgetspack.lock;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LockScreenAdmin extends DeviceAdminReceiver {

	public static class LockActivity extends Activity {

	    ComponentName mLockScreenAdmin;

	    // A code for our startActivity which we'll use later.
	    static final int RESULT_ENABLE = 1;

	    // Lock the device, or ask for admin rights if they are not granted yet.
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        DevicePolicyManager mDPM =  (DevicePolicyManager)
	                getSystemService(Context.DEVICE_POLICY_SERVICE);
	        mLockScreenAdmin = new ComponentName(this, LockScreenAdmin.class);

	        boolean active = mDPM.isAdminActive(mLockScreenAdmin);
	        if (active) {
	            // lockNow depends on the admin check above; the activity sets no content view, so
	            // it closes right away.
	            mDPM.lockNow();
	            finish();
	        } else {
	            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
	            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mLockScreenAdmin);
	            // This text appears on the system grant screen, next to the request.
	            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
	                    "Allow the widget with admin permissions to enable screen lock at first run.");
	            // Finished in onActivityResult, so that the outcome still reaches it.
	            startActivityForResult(intent, RESULT_ENABLE);
	        }
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        switch (requestCode) {
	            case RESULT_ENABLE:
	                // Either answer only logs and closes; no lock follows a grant here.
	                if (resultCode == Activity.RESULT_OK) {
	                    Log.i("DeviceAdminSample", "Admin enabled");
	                } else {
	                    Log.i("DeviceAdminSample", "You didn't activate admin");
	                }
	                finish();
	                return;
	        }
	        // Request codes other than RESULT_ENABLE go to the default handling.
	        super.onActivityResult(requestCode, resultCode, data);
	    }

	}  // End of LockActivity
}
