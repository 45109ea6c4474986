/*
 * Keeps app settings in two maps: one holds each declared name with its default value, the other
 * holds the current values. load fills the current values from the default SharedPreferences,
 * using each default's runtime type to choose the typed getter. save writes the current values
 * back, and reset writes the defaults and then reloads. Names must be declared before load, or
 * load has nothing to read. Only Integer, Long, String, Boolean and Float values are stored;
 * values of other types are skipped.
 */
package com.mivedex.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class SettingsUtil {
	
	/**
	 * One shared instance; the Context passed on the first getInstance call is kept for every
	 * later preference access.
	 */
	private static SettingsUtil mInstance = null;
	
	private Context mContext = null;
	/**
	 * Name to default value; the default's class decides which typed preference call is used.
	 */
	private HashMap<String, Object> mTypeContainer;
	/**
	 * Name to current value; it is empty until load or setSetting fills it.
	 */
	private HashMap<String, Object> mValueContainer;
	
	private SettingsUtil(Context pContext){
		mContext = pContext;
		mTypeContainer = new HashMap<String, Object>();
		mValueContainer = new HashMap<String, Object>();
	}
	
	/**
	 * Later calls ignore their Context argument and return the instance built by the first call.
	 */
	public static SettingsUtil getInstance(Context pContext) {
		if(mInstance == null){
			mInstance = new SettingsUtil(pContext);
		}
		return mInstance;
	}
	
	/**
	 * Declaring the same name again replaces its default, and therefore also its type.
	 */
	public void declareSetting(String name, Object defaultValue){
		mTypeContainer.put(name, defaultValue);
	}
	
	/**
	 * Changes only the in-memory value; nothing is persisted until save is called.
	 */
	public void setSetting(String name, Object value){
		mValueContainer.put(name, value);
	}
	
	/**
	 * Returns null for a name that has not been loaded or set.
	 */
	public Object getSetting(String name) {
		return mValueContainer.get(name);
	}
	
	/**
	 * Only declared names are read, so values set but never declared are not refreshed here. A
	 * stored value missing from preferences falls back to the declared default.
	 */
	public void load(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		Set<Entry<String, Object>> entrySet = mTypeContainer.entrySet();
		for(Entry<String, Object> entry:entrySet){
			String name = entry.getKey();
			Object defaultValue = entry.getValue();
			if(defaultValue instanceof Integer){
				mValueContainer.put(name, sp.getInt(name, (Integer)defaultValue));
			}
			if(defaultValue instanceof Long){
				mValueContainer.put(name, sp.getLong(name, (Long)defaultValue));
			}
			if(defaultValue instanceof String){
				mValueContainer.put(name, sp.getString(name, (String)defaultValue));
			}
			if(defaultValue instanceof Boolean){
				mValueContainer.put(name, sp.getBoolean(name, (Boolean)defaultValue));
			}
			if(defaultValue instanceof Float){
				mValueContainer.put(name, sp.getFloat(name, (Float)defaultValue));
			}
		}
	}
	
	/**
	 * Writes every current value, including names that were set without being declared.
	 */
	public void save(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor editor = sp.edit();
		Set<Entry<String, Object>> entrySet = mValueContainer.entrySet();
		for(Entry<String, Object> entry:entrySet){
			String name = entry.getKey();
			Object value = entry.getValue();
			if(value instanceof Integer){
				editor.putInt(name, (Integer)value);
			}
			if(value instanceof Long){
				editor.putLong(name, (Long)value);
			}
			if(value instanceof String){
				editor.putString(name, (String)value);
			}
			if(value instanceof Boolean){
				editor.putBoolean(name, (Boolean)value);
			}
			if(value instanceof Float){
				editor.putFloat(name, (Float)value);
			}
		}
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	/**
	 * Overwrites the stored preferences with the declared defaults. The current values for
	 * declared names then reflect those defaults after the load call below.
	 */
	public void reset(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor editor = sp.edit();
		Set<Entry<String, Object>> entrySet = mTypeContainer.entrySet();
		for(Entry<String, Object> entry:entrySet){
			String name = entry.getKey();
			Object value = entry.getValue();
			if(value instanceof Integer){
				editor.putInt(name, (Integer)value);
			}
			if(value instanceof Long){
				editor.putLong(name, (Long)value);
			}
			if(value instanceof String){
				editor.putString(name, (String)value);
			}
			if(value instanceof Boolean){
				editor.putBoolean(name, (Boolean)value);
			}
			if(value instanceof Float){
				editor.putFloat(name, (Float)value);
			}
		}
		editor.commit();
		// Reloading copies the defaults just committed into the current-value map.
		load();
	}
}
