/*
 * Listens for device location through the platform LocationManager and reports each outcome as a
 * broadcast Intent with action EVENT_LOCATION_CHANGED. startUpdates clears any earlier session,
 * stores the session flags, registers this object on the providers picked by the mode and starts a
 * countdown. From then on onLocationChanged, the countdown and the exception path all end in the
 * same broadcast. The flags decide whether listening stops and whether fixes that arrive after the
 * timeout are still sent. Static helpers reverse-geocode a point over HTTP into a Message, convert
 * meters to degree offsets and measure distances.
 */
package com.mivedex.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class LocationUtil implements LocationListener{
	public static final int RESULT_LOCATION_ONLY = 0;
	public static final int RESULT_LOCATION_ADDRESS = 1;
	/**
	 * Shared action for every outcome; receivers tell the outcomes apart by which extra is
	 * present: LOCATION (with ADDRESS when geocoding worked), TIMEOUT or ERROR.
	 */
	public static final String EVENT_LOCATION_CHANGED = "EVENT_LOCATION_CHANGED";
	public static final String LOCATION = "Location";
	public static final String ADDRESS = "Address";
	public static final String FORMATTED_ADDRESS = "Formatted Address";
	public static final String ERROR = "Error";
	public static final String TIMEOUT = "Timeout";
	/**
	 * Provider modes for startUpdates: the two ONLY modes use one provider, NETWORK_GPS and
	 * GPS_NETWORK fall back to the second provider only when the first is disabled, and BOTH
	 * registers every enabled provider.
	 */
	public static final int PROVIDER_NETWORK_ONLY = 0;
	public static final int PROVIDER_GPS_ONLY = 1;
	public static final int PROVIDER_NETWORK_GPS = 2;
	public static final int PROVIDER_GPS_NETWORK = 3;
	public static final int PROVIDER_BOTH = 4;
	
	/**
	 * Mean earth radius used by latitudeOffset and longitudeOffset.
	 */
	public final static int EARTH_RADIUS = 6371229; // In Meters

	
	/**
	 * Session flags copied in startUpdates and read later by the callbacks.
	 */
	private boolean isOneTime;
	private boolean isAddressExpected;
	private int timeoutSeconds;
	private boolean stopAfterTimeout;
	/**
	 * Set by returnTimeout and cleared by each startUpdates; together with stopAfterTimeout it
	 * makes returnResult drop late fixes.
	 */
	private boolean isTimeout;

	
	private LocationManager locationManager;
	private CountDownTimer timeoutTimer;
	private Context context;
	
	/**
	 * The context is kept for broadcasts, the Geocoder and the dialog; the alert is shown only
	 * when GPS is disabled and showGPSAlert is true.
	 */
	public LocationUtil(Context activity, boolean showGPSAlert){
		context = activity;
		locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && showGPSAlert){
			showGPSAlert();
		}
	}
	
	public void startUpdates(boolean oneTime, boolean addressExpected, int providerMode, int timeoutSeconds, boolean stopAfterTimeout){
		try{
			// Earlier registrations and the earlier timer are stopped first, so a repeated call
			// does not leave this listener registered twice or let the old timer end the new session.
			stopUpdates();
			stopTimeoutTimer();
			isTimeout = false;
			isOneTime = oneTime;
			isAddressExpected = addressExpected;
			this.timeoutSeconds = timeoutSeconds;
			this.stopAfterTimeout = stopAfterTimeout;
			// If no provider in the mode is enabled, or the mode matches no case, nothing is
			// registered but the timer still starts, so the caller gets only a TIMEOUT broadcast.
			switch (providerMode){

			case PROVIDER_NETWORK_ONLY:
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
					// A minimum time and distance of 0 ask for every update the provider produces.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
				}
				break;
				
			case PROVIDER_GPS_ONLY:
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
				}
				break;
		
			case PROVIDER_NETWORK_GPS:
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
				}
				else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
				}
				break;
				
			case PROVIDER_GPS_NETWORK:
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
				}
				else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
				}
				break;
				
			case PROVIDER_BOTH:
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
				}
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
				}
				break;
			}
			
			startTimeoutTimer();
		}
		catch (Exception e){
			// An exception thrown before startTimeoutTimer, for example when the location
			// permission is missing, leaves no timer running, so ERROR is the only broadcast.
			returnError();
		}
	}
	
	// this call is synchronous, and should be performed in background thread!!
	public static void getFormattedAddress(Message consumerMessage, String language, double latitude, double longitude){
		
		// Stays null on any failure, so the consumer always gets a Bundle and must check for null.
		String formattedAddress = null;
		
    	ArrayList<BasicNameValuePair> queries = new ArrayList<BasicNameValuePair>();
    	queries.add(new BasicNameValuePair("sensor","true"));
    	queries.add(new BasicNameValuePair("oe","utf-8"));
    	queries.add(new BasicNameValuePair("language",language));
    	// The coordinates are joined as "lat,lng", e.g. 52.5 and 13.4 give "52.5,13.4"; language
    	// selects the language of the result.
    	queries.add(new BasicNameValuePair("latlng",String.valueOf(latitude)+","+String.valueOf(longitude)));
    	NetUtil.NetResponse tResponse = NetUtil.doHttpGet ("http://maps.google.com/maps/api/geocode/xml", null, queries, -1);
    	int code = tResponse.code;
    	String content = tResponse.content;
    	
    	// The body is parsed only when NetUtil reports code -1; any other code sends a null
    	// address.
    	if (code == -1){
    		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    		// Entity references are not expanded, and DOCTYPE declarations are rejected where the
    		// parser supports that feature; an unsupported feature is ignored and parsing goes on.
    		dbf.setExpandEntityReferences(false);
    		try {
    			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    		} catch (ParserConfigurationException e) {
    			// the parser does not support this feature
    		}
    	    DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
	    	    // getBytes uses the platform default charset.
	    	    Document doc = db.parse(new ByteArrayInputStream(content.getBytes()));
	    	    NodeList list = doc.getElementsByTagName("formatted_address");
	    	    if (list.getLength() > 0){
	    	    	// Takes the text of the first formatted_address element; a missing element
	    	    	// leaves null, and parse errors are logged and also leave null.
	    	    	formattedAddress = list.item(0).getFirstChild().getNodeValue();
	    	    }
			} catch (Exception e) {
				AndroidUtil.logException(e);
			} 		    	    
    	}
    	
        // generating the result
    	Bundle data = new Bundle();
    	data.putString(FORMATTED_ADDRESS, formattedAddress);
    	// The Message is sent once per call, whatever the outcome; sendToTarget needs the Message
    	// to have a target Handler.
    	consumerMessage.setData(data);
    	consumerMessage.sendToTarget();                	
	}
	
	/**
	 * Converts a north-south distance to degrees: meters*180/(π*R); 1000 m gives about 0.008993°.
	 */
	public static double latitudeOffset(double meters){
		return meters*180/Math.PI/EARTH_RADIUS;
	}
	
	public static double longitudeOffset(double latitude, double meters){
		// Divides the latitude result by cos(latitude) because meridians converge: 1000 m at 60°
		// gives about 0.017986°, and near the poles the result grows without bound.
		return meters*180/Math.PI/EARTH_RADIUS/Math.cos(Math.toRadians(latitude));
	}
	
	public static float getDistance(double latitude1, double longitude1, double latitude2, double longitude2){
		float[] results = new float[1];
		// A one-element array asks Location.distanceBetween only for the distance in meters, not
		// for the bearings.
		Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
		return results[0];
	}
	
	private void startTimeoutTimer(){
		// Counts down timeoutSeconds; only onFinish matters, and a value of 0 makes the timeout
		// fire almost at once.
		timeoutTimer = new CountDownTimer(timeoutSeconds * 1000, 1000) {
		    public void onTick(long millisUntilFinished) { 
		    }
		    public void onFinish() {
		    	returnTimeout();
		    }
		};
		timeoutTimer.start();
	}
	
	private void stopTimeoutTimer(){
		// The timer is null before the first startUpdates.
		if (timeoutTimer != null){
			timeoutTimer.cancel();
		}
	}

	private void stopUpdates(){
		// Removes this listener from every provider it was registered on.
		locationManager.removeUpdates(this);
	}
	
	private void returnError(){
		Intent i = new Intent(EVENT_LOCATION_CHANGED);
		i.putExtra(ERROR, true);
		// A one-time session stops listening; the timer is always cancelled so that no TIMEOUT
		// follows the ERROR.
		if (isOneTime){
			stopUpdates();
		}
		stopTimeoutTimer();
		context.sendBroadcast(i);
	}
	
	private void returnTimeout(){
		isTimeout = true;
		Intent i = new Intent(EVENT_LOCATION_CHANGED);
		i.putExtra(TIMEOUT, true);
		// The finished timer needs no cancel; unless the session is one-time or stopAfterTimeout
		// is set, updates continue and later fixes are still broadcast.
		if (isOneTime || stopAfterTimeout){
			stopUpdates();
		}
		context.sendBroadcast(i);
	}
	
	private void returnResult(Location location){
		
		// A fix is dropped only when the timeout has fired and stopAfterTimeout is set; null
		// locations are ignored.
		if (!isTimeout || !stopAfterTimeout){
			if (location != null){
				Intent i = new Intent(EVENT_LOCATION_CHANGED);
	    		i.putExtra(LOCATION, location);
	    		if ((isAddressExpected) && (Geocoder.isPresent())){
	    			try{
		    			Geocoder geoCoder = new Geocoder(context);
		    			// getFromLocation blocks on the calling thread; when it fails, the error
		    			// is logged and the location is still sent without ADDRESS.
		    			List<Address> addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		    			if (addresses.size() > 0)
		    				i.putExtra(ADDRESS, addresses.get(0));
		    		}
					catch (Exception e){
						AndroidUtil.logException(e);
					}
	    		}
	    		if (isOneTime){
	    			stopUpdates();
	    		}
	    		// The first delivered fix cancels the timer even in a continuous session, so
	    		// TIMEOUT cannot follow a fix.
	    		stopTimeoutTimer();
	    		context.sendBroadcast(i);
			}
		}
	}
	
	private void showGPSAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	// ------------------------------------------------------------------
	// Location event callbacks
	
	@Override
	public void onLocationChanged(Location location) {
		// Every fix goes through returnResult; the provider callbacks below do nothing, so a
		// provider disabled mid-session leads only to the timeout.
		returnResult(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
