/*
 * Receives location broadcasts and reads boolean error and timeout extras, both defaulting to
 * false. Only when neither is set does it read the Location and Address parcelables stored under
 * the LocationUtil keys.
 */
package com.mivedex.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;

public class LocationChangedEventHandler extends BroadcastReceiver {
	/**
	 * Taken from BaseApplication.mInstance when this class is initialized, so it holds whatever
	 * that field held at that moment.
	 */
	public static final BaseApplication mApplication = BaseApplication.mInstance;
	final String TAG = getClass().getName();

	@Override
	public void onReceive(Context pContext, Intent pIntent) {
		AndroidUtil.logIntent(pIntent);

		Boolean isError = pIntent.getBooleanExtra(LocationUtil.ERROR, false);
		Boolean isTimeout = pIntent.getBooleanExtra(LocationUtil.TIMEOUT, false);

		if (!isError && !isTimeout) {
			Location location = (Location) pIntent.getParcelableExtra(LocationUtil.LOCATION);
			Address address = (Address) pIntent.getParcelableExtra(LocationUtil.ADDRESS);
		}
	}
}
