/*
 * Event built from JSON shaped like {"data":{"type":"warning","msg":"Hi","sticky":false}}, which
 * yields WARNING, "Hi" and false. It sets cmd to MESSAGE and keeps the raw JSON in JSONString.
 * Both parse methods go through parseObject, which returns null when data, type, msg or sticky is
 * missing or has the wrong type.
 */
package com.mivedex.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEvent extends BaseEvent {
	
	public static enum Type{
		SUCCESS, ERROR, WARNING, NOTICE,
		UNKNOWN;
		/**
		 * Maps an ordinal to a constant: 2 gives WARNING, while -1 or 5 give UNKNOWN.
		 */
		public static Type valueOf(int n) {
			Type[] values = Type.values();
			if (n >= 0 && n < values.length) {
				return values[n];
			}
			return UNKNOWN;
		}
	};
	
	public Type type;			// from data
	public String msg;			// from data
	public boolean sticky;		// from data
	
	public static BaseEvent parse(JSONObject jsonObject){
		return parseObject(jsonObject);
	}

	public MessageEvent(){
		cmd = EventType.MESSAGE;
	}
	
	/**
	 * Returns null for malformed JSON.
	 */
	public static MessageEvent parse(String jsonString){
		MessageEvent instance;
		try{
			JSONObject jsonObject = new JSONObject(jsonString);
			instance = parseObject(jsonObject);
		}
		catch (JSONException e){
			instance = null;
		}
		return instance;
	}
	
	public static MessageEvent parseObject(JSONObject jsonObject){		
		MessageEvent event = new MessageEvent();
		try{
			event.JSONString = jsonObject.toString();
			
			JSONObject jsonData = jsonObject.getJSONObject("data");
			String type = jsonData.getString("type");
			// The comparison is case-sensitive; any other type string leaves type null, not
			// UNKNOWN.
			if (type.equals("success")){
				event.type = Type.SUCCESS;
			}
			else if (type.equals("error")){
				event.type = Type.ERROR;
			}
			else if (type.equals("warning")){
				event.type = Type.WARNING;
			}
			else if (type.equals("notice")){
				event.type = Type.NOTICE;
			}
			event.msg = jsonData.getString("msg");
			event.sticky = jsonData.getBoolean("sticky");
		}
		catch (JSONException e){
			event = null;
		}

		return event;
	}
	
}
