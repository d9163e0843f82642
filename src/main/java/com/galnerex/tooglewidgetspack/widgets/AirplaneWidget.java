/*
 * Builds the phone-service widget. The provider has ToggleService track its state, and the
 * UpdateService draws from the saved AirplaneState and the stored operator name. A tap flips the
 * airplane mode setting and announces the change with a broadcast. The tap does not touch
 * AirplaneState, so the redraw right after it still shows the saved state.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.ServiceState;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.ToggleReceiver;
import com.galnerex.tooglewidgetspack.ToggleService;
import com.galnerex.tooglewidgetspack.settings.Constants;
import com.galnerex.tooglewidgetspack.state.AirplaneState;

/**
 * Shows the phone's service: in service, roaming, no service or emergency only, or radio off in
 * airplane mode, with the operator's name while in service. A tap turns airplane mode on or off.
 */
public class AirplaneWidget extends WidgetProvider {

	public AirplaneWidget() {
		super(UpdateService.class, ToggleService.AIRPLANE_TOGGLE_WIDGET_ENABLED, ToggleService.AIRPLANE_TOGGLE_WIDGET_UPDATED);
	}

	public static class UpdateService extends WidgetUpdateService {

		public UpdateService() {
			super(AirplaneWidget.class, R.string.airplane, Constants.PREF_AIRPLANE_TEXT_ENABLED);
		}

		@Override
		protected void onTap() {
			// on is the new value. It is true when the setting is currently 0, so the setting is
			// flipped, and a missing setting counts as off.
			boolean on = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0;
			Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			// The "state" extra carries the new mode to receivers of the broadcast.
			intent.putExtra("state", on);
			sendBroadcast(intent);
		}

		@Override
		protected int getIcon() {
			// Out of service and emergency only share the yellow icon. A state never saved reads
			// 0, which is STATE_IN_SERVICE, and shows green.
			switch (AirplaneState.getInstance(this).state) {
			case ServiceState.STATE_IN_SERVICE:
				return R.drawable.airplane_green;
			case AirplaneState.ROAMING:
				return R.drawable.airplane_blue;
			case ServiceState.STATE_POWER_OFF:
				return R.drawable.airplane_red;
			default:
				return R.drawable.airplane_yellow;
			}
		}

		@Override
		protected CharSequence getText(SharedPreferences preferences) {
			int state = AirplaneState.getInstance(this).state;
			String operator = preferences.getString(ToggleReceiver.OPERATOR_ALPHA, null);
			// The operator name needs three things: in service or roaming, the operator option on
			// (it defaults to on), and a stored name. Otherwise the widget's own label shows.
			if ((state == ServiceState.STATE_IN_SERVICE || state == AirplaneState.ROAMING)
					&& preferences.getBoolean(Constants.PREF_AIRPLANE_TEXT_OPERATOR, true) && operator != null) {
				return operator;
			}
			return super.getText(preferences);
		}
	}
}
