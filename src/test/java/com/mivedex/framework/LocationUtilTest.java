/*
 * Drives LocationUtil sessions through Robolectric's shadow LocationManager, with GPS and network
 * enabled before each test. Results are read back as EVENT_LOCATION_CHANGED broadcasts carrying a
 * LOCATION fix, a TIMEOUT flag or an ERROR flag. The session timers run on the main looper, so the
 * tests move its clock with idleFor to fire or pass a timeout. The first flag passed to
 * startUpdates makes a session end after its first fix, and the number is the timeout in seconds.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {
	private Application mApp;
	private ShadowLocationManager mLocationManager;
	private LocationUtil mLocationUtil;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mLocationManager = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
		mLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		mLocationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		mLocationUtil = new LocationUtil(mApp, false);
	}

	/**
	 * Only the provider and the latitude vary, so a latitude in a broadcast shows which fix it
	 * came from.
	 */
	private static Location fix(String pProvider, double pLatitude) {
		Location tLocation = new Location(pProvider);
		tLocation.setLatitude(pLatitude);
		tLocation.setLongitude(116.4);
		return tLocation;
	}

	/**
	 * Idling first delivers queued broadcasts; the list holds every matching broadcast so far, in
	 * order, so its size grows across calls within one test.
	 */
	private List<Intent> broadcasts() {
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> tIntents = new ArrayList<Intent>();
		for (Intent tIntent : shadowOf(mApp).getBroadcastIntents()) {
			if (LocationUtil.EVENT_LOCATION_CHANGED.equals(tIntent.getAction()))
				tIntents.add(tIntent);
		}
		return tIntents;
	}

	@Test
	public void oneTimeSessionSendsFixToHandlerAndStops() {
		// The manifest must register LocationChangedEventHandler for this action, or the
		// broadcasts would reach no receiver.
		assertEquals(LocationChangedEventHandler.class.getName(), mApp.getPackageManager()
				.queryBroadcastReceivers(new Intent(LocationUtil.EVENT_LOCATION_CHANGED), 0).get(0).activityInfo.name);
		mLocationUtil.startUpdates(true, false, LocationUtil.PROVIDER_GPS_ONLY, 10, false);
		mLocationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.9));

		Intent tIntent = broadcasts().get(0);
		assertEquals(39.9, ((Location) tIntent.getParcelableExtra(LocationUtil.LOCATION)).getLatitude(), 0);
		// After its first fix the one-time session has removed its GPS request.
		assertTrue(mLocationManager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		// Running past the 10 s timeout adds nothing, so the stopped session's timer sends no
		// timeout broadcast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(1, broadcasts().size());
	}

	@Test
	public void restartedSessionIsNotStoppedByOldTimer() {
		// Worked timing: the first session starts at 0 s with a 2 s timeout and is restarted at 1
		// s with 10 s; at 2.5 s the old timer would have fired, yet the only broadcast is the fix.
		mLocationUtil.startUpdates(true, false, LocationUtil.PROVIDER_GPS_ONLY, 2, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		mLocationUtil.startUpdates(true, false, LocationUtil.PROVIDER_GPS_ONLY, 10, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		mLocationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.9));

		assertEquals(1, broadcasts().size());
		assertTrue(broadcasts().get(0).hasExtra(LocationUtil.LOCATION));
	}

	@Test
	public void continuousSessionKeepsSendingFixes() {
		// A continuous session on both providers broadcasts every fix, and the network request
		// stays registered after it.
		mLocationUtil.startUpdates(false, false, LocationUtil.PROVIDER_BOTH, 10, false);
		mLocationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.9));
		mLocationManager.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 31.2));

		assertEquals(2, broadcasts().size());
		assertEquals(31.2, ((Location) broadcasts().get(1).getParcelableExtra(LocationUtil.LOCATION)).getLatitude(), 0);
		assertEquals(1, mLocationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
	}

	@Test
	public void sessionWithoutFixEndsByTimeoutOrError() throws Exception {
		// With network disabled no request is registered, but the timer still runs, so at 6 s,
		// past the 5 s timeout, a TIMEOUT broadcast goes out.
		mLocationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		mLocationUtil.startUpdates(true, false, LocationUtil.PROVIDER_NETWORK_ONLY, 5, false);
		assertTrue(mLocationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(broadcasts().get(0).getBooleanExtra(LocationUtil.TIMEOUT, false));

		// A thread with no looper can't start the session's timer, so the session fails.
		Thread tWorker = new Thread(() -> mLocationUtil.startUpdates(true, false, LocationUtil.PROVIDER_GPS_ONLY, 5, false));
		tWorker.start();
		tWorker.join();
		// Index 1, since the timeout above is the first broadcast.
		assertTrue(broadcasts().get(1).getBooleanExtra(LocationUtil.ERROR, false));
	}

	@Test
	public void timeoutWithStopAfterTimeoutDropsLaterFix() {
		// The last flag makes the timeout stop the session: its GPS request is gone, and a fix fed
		// straight into onLocationChanged afterwards is not broadcast.
		mLocationUtil.startUpdates(false, false, LocationUtil.PROVIDER_GPS_NETWORK, 5, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(broadcasts().get(0).getBooleanExtra(LocationUtil.TIMEOUT, false));
		assertTrue(mLocationManager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

		mLocationUtil.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 39.9));
		assertEquals(1, broadcasts().size());
	}
}
