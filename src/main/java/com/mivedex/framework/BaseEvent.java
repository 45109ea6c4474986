/*
 * Turns a JSON object into an event, picking the kind of event from its "cmd" string.
 */
package com.mivedex.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event parsed from a JSON object.
 */
public class BaseEvent {
	public enum EventType{
		FACEBOOK_SIGNED_IN, FACEBOOK_SIGNED_OUT, TWITTER_SIGNED_IN, TWITTER_SIGNED_OUT, LOCATION, MESSAGE, UNKNOWN;

		public static EventType valueOf(int value) {
			EventType[] et = values();
			// Maps a numeric index back to a type; any index outside 0 to 6, such as -1 or 7,
			// gives UNKNOWN instead of throwing.
			return value >= 0 && value < et.length ? et[value] : UNKNOWN;
		}
	}
	
	public EventType cmd = EventType.UNKNOWN;//event type
	public String JSONString = null;//JSON format string
	
	/**
	 * Returns null when "cmd" is missing, and a bare event of type UNKNOWN for any command other
	 * than "Message".
	 */
	public static BaseEvent parse(JSONObject obj) {
		BaseEvent result = null;
		try {
			String typeName = obj.getString("cmd");
			if (typeName.equals("Message")) result = MessageEvent.parse(obj);
			else result = new BaseEvent();
		} catch (JSONException e) {
			AndroidUtil.logException(e);
		}
		return result;
	}
}
