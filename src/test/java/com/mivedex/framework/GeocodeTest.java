/*
 * Tests LocationUtil's reverse geocoding and its offset and distance math. The geocoding test
 * points the JVM's HTTP proxy properties at the GeocodeServer from stubs, so requests made by
 * getFormattedAddress reach it. Each result comes back as a Message handled by mConsumer on the
 * main looper, which records a copy of it.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.GeocodeServer;

@RunWith(RobolectricTestRunner.class)
public class GeocodeTest {
	private final List<Message> mMessages = new ArrayList<Message>();
	/**
	 * Message.obtain copies the message, because the looper recycles the original after dispatch.
	 */
	private final Handler mConsumer = new Handler(Looper.getMainLooper(), pMessage -> mMessages.add(Message.obtain(pMessage)));

	@After
	public void tearDown() {
		// Cleared after each test so later tests do not send HTTP through a stopped proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private String address(double pLatitude, double pLongitude) {
		// The handler only receives the message once the main looper idles, and the latest
		// recorded one carries the address.
		LocationUtil.getFormattedAddress(mConsumer.obtainMessage(), "en", pLatitude, pLongitude);
		shadowOf(Looper.getMainLooper()).idle();
		return mMessages.get(mMessages.size() - 1).getData().getString(LocationUtil.FORMATTED_ADDRESS);
	}

	@Test
	public void formattedAddressOfNearestPlaceOrNullOnFailure() throws Exception {
		GeocodeServer tServer = new GeocodeServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start returns the port the server listens on, which becomes the proxy port.
		System.setProperty("http.proxyPort", String.valueOf(tServer.start()));
		try {
			assertEquals("Tiananmen Square, Dongcheng, Beijing, China", address(39.91, 116.39));
			assertEquals("The Bund, Huangpu, Shanghai, China", address(31.23, 121.47));
		} finally {
			tServer.stop();
		}
		// After the server stops the lookup fails, yet a message is still sent, with a null
		// address; that makes three messages in all.
		assertNull(address(39.91, 116.39));
		assertEquals(3, mMessages.size());
	}

	@Test
	public void offsetsAndDistance() {
		// 1000 m of latitude is 0.008993 degrees; at latitude 60 a degree of longitude is half as
		// long, so the same distance takes twice the offset, 0.017986, and one degree of latitude
		// at the equator is about 110574 m.
		assertEquals(0.008993, LocationUtil.latitudeOffset(1000), 1e-6);
		assertEquals(0.017986, LocationUtil.longitudeOffset(60, 1000), 1e-5);
		assertEquals(110574, LocationUtil.getDistance(0, 0, 1, 0), 100);
	}
}
