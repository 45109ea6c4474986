/*
 * Stand-in for the reverse-geocoding server that LocationUtil.getFormattedAddress asks, which
 * can't be had here: a small HTTP server on loopback that answers the geocode XML request with the
 * formatted_address of the place nearest to the latlng query, out of its own small table.
 */
package stubs;

import android.location.Location;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class GeocodeServer {
	/**
	 * Each place: its address, latitude and longitude.
	 */
	private static final Object[][] PLACES = {
		{ "Tiananmen Square, Dongcheng, Beijing, China", 39.9055, 116.3976 },
		{ "The Bund, Huangpu, Shanghai, China", 31.2400, 121.4900 },
		{ "Temple of Confucius, Qufu, Shandong, China", 35.5977, 116.9910 },
		{ "Victoria Harbour, Hong Kong, China", 22.2930, 114.1694 },
		{ "Eiffel Tower, Paris, France", 48.8584, 2.2945 },
	};

	private HttpServer mServer;

	/**
	 * Starts on a free loopback port and returns it.
	 */
	public int start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/maps/api/geocode/xml", this::answer);
		mServer.start();
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void answer(HttpExchange pExchange) throws IOException {
		String tBody;
		int tStatus = 200;
		try {
			String[] tLatLng = query(pExchange.getRequestURI().getRawQuery(), "latlng").split(",");
			tBody = "<result><formatted_address>" + nearest(Double.parseDouble(tLatLng[0]), Double.parseDouble(tLatLng[1]))
					+ "</formatted_address></result><status>OK</status>";
		} catch (RuntimeException e) {
			tStatus = 400;
			tBody = "<status>INVALID_REQUEST</status>";
		}
		byte[] tBytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>" + tBody + "</GeocodeResponse>").getBytes("UTF-8");
		pExchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		pExchange.sendResponseHeaders(tStatus, tBytes.length);
		OutputStream tOut = pExchange.getResponseBody();
		tOut.write(tBytes);
		tOut.close();
	}

	private static String query(String pQuery, String pName) {
		for (String tPair : pQuery.split("&")) {
			int tEquals = tPair.indexOf('=');
			if (tEquals > 0 && tPair.substring(0, tEquals).equals(pName))
				return URLDecoder.decode(tPair.substring(tEquals + 1), StandardCharsets.UTF_8);
		}
		throw new IllegalArgumentException("no " + pName);
	}

	/**
	 * The place nearest to the point, by the platform's distance.
	 */
	private static String nearest(double pLatitude, double pLongitude) {
		String tNearest = null;
		float tBest = Float.MAX_VALUE;
		float[] tDistance = new float[1];
		for (Object[] tPlace : PLACES) {
			Location.distanceBetween(pLatitude, pLongitude, (Double) tPlace[1], (Double) tPlace[2], tDistance);
			if (tDistance[0] < tBest) {
				tBest = tDistance[0];
				tNearest = (String) tPlace[0];
			}
		}
		return tNearest;
	}
}
