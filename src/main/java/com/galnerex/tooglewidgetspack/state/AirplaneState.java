/*
 * Folds the telephony service state and the roaming flag into one stored code, which
 * AirplaneWidget maps to an icon and to text.
 */
package com.galnerex.tooglewidgetspack.state;

import android.content.Context;
import android.telephony.ServiceState;

/**
 * The state is a ServiceState code: in service, out of service, emergency only, or power off (the
 * radio off that airplane mode means), or ROAMING for in service while roaming.
 */
public class AirplaneState extends State {

	// ServiceState's own codes run from 0 to 3.
	public static final int ROAMING = 4;

	private AirplaneState(Context context) {
		super(context, "airplane.state");
	}

	public static AirplaneState getInstance(Context context) {
		return new AirplaneState(context);
	}

	/**
	 * Roaming counts only while in service. STATE_IN_SERVICE with roaming true stores ROAMING (4),
	 * but out of service with roaming true stores STATE_OUT_OF_SERVICE unchanged. Nothing reaches
	 * preferences until save is called.
	 */
	public void setStateFromTelephonyState(int serviceState, boolean roaming) {
		if (serviceState == ServiceState.STATE_IN_SERVICE && roaming) {
			state = ROAMING;
		} else {
			state = serviceState;
		}
	}
}
