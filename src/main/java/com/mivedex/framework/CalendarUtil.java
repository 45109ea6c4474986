/*
 * Finds the calendars the app may write to through the platform calendar content provider, then
 * inserts events with a reminder into the first of them or deletes events by id. The constructor
 * runs one query and caches every calendar whose access level reaches the threshold. Adding an
 * event and the availability check both read that cached list, so calendars that appear later are
 * missed until init runs again. The content URIs and column names depend on the platform level:
 * the legacy authority is used before Froyo, and the prefixed column names from Ice Cream Sandwich
 * on.
 */
package com.mivedex.framework;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.TimeZone;
import java.util.Vector;

/**
 * 
 * used for adding events with alarms into google calendar.
 * method list:
 * 		add
 * 		cancel
 *
 */
public class CalendarUtil {
	/**
	 * Calendars below this access level are skipped by init, so they can never receive events.
	 */
	private static final int MIN_ACCESS_LEVEL = 500;

	private static String COLUMN_NAME_ID = "_id";
	private static String COLUMN_NAME_DISPLAYNAME_BEFORE_ICS = "displayName";
	private static String COLUMN_NAME_DISPLAYNAME = "calendar_displayName";
	private static String COLUMN_NAME_ACCESS_LEVEL_BEFORE_ICS = "access_level";
	private static String COLUMN_NAME_ACCESS_LEVEL = "calendar_access_level";
	
	private Context context;
	private Vector<GoogleCalendar> availableCalendars;
	private boolean isBeforeFroyo;
	/**
	 * Picks the calendar_-prefixed column names for the projection.
	 */
	private boolean isICS;
	
	public CalendarUtil(Context context) {
		this.context = context;
		this.isBeforeFroyo = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
		this.isICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		
		init();
	}
	
	/**
	 * Replaces the cached list with a new one, so a null cursor leaves it empty rather than stale.
	 */
	public void init() {
		this.availableCalendars = new Vector<CalendarUtil.GoogleCalendar>();
		
		ContentResolver ct = context.getContentResolver();
		Cursor cur = ct.query(
				isBeforeFroyo ? Uri.parse("content://calendar/calendars") : Uri.parse("content://com.android.calendar/calendars"),
				new String[]{COLUMN_NAME_ID, 
						isICS ? COLUMN_NAME_DISPLAYNAME : COLUMN_NAME_DISPLAYNAME_BEFORE_ICS, 
						isICS ? COLUMN_NAME_ACCESS_LEVEL : COLUMN_NAME_ACCESS_LEVEL_BEFORE_ICS}, 
				null, 
				null,
				null);
		
		if (cur != null) {
			while (cur.moveToNext()) {
				// Column indexes follow the projection order: 0 is the id, 1 the display name and
				// 2 the access level.
				if (cur.getInt(2) >= MIN_ACCESS_LEVEL)
					availableCalendars.add(new GoogleCalendar(cur.getInt(0), cur.getString(1), cur.getInt(2)));
			}
			cur.close();
		}
	}
	
	public Vector<GoogleCalendar> getAvailableCalendars() {
		return availableCalendars;
	}
	
	public long addEventWithReminder(String title, String description, String eventLocation, long eventStartTime, long eventEndTime, int reminder) {//return eventID
		long eventID = 0;
		if (availableCalendars.size() > 0) {
			// Only the first qualifying calendar, in cursor order, receives events.
			Integer calendarID = availableCalendars.get(0)._id;
			ContentResolver ct = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("calendar_id", calendarID);
			values.put("eventStatus", 1);
			values.put("title", title);
			values.put("description", description);
			values.put("hasAlarm", 1);
			values.put("eventLocation", eventLocation);
			values.put("dtstart", eventStartTime);
			values.put("dtend", eventEndTime);
			values.put("eventTimezone", TimeZone.getDefault().getID());
			Uri uri = ct.insert(
					isBeforeFroyo ? Uri.parse("content://calendar/events") : Uri.parse("content://com.android.calendar/events"), 
					values);
			
			// The new event id is the last segment of the returned URI; for example, .../events/42
			// gives 42, which then links the reminder row.
			eventID = Long.parseLong(uri.getLastPathSegment());
			
			values.clear();
			values.put("event_id", eventID);
			values.put("minutes", reminder);// 0 (zero) means trigger reminder when start
			values.put("method", 0);
			
			ct.insert(
					isBeforeFroyo ? Uri.parse("content://calendar/reminders") : Uri.parse("content://com.android.calendar/reminders"),
					values);
		}
		// Stays 0 when no writable calendar was cached, meaning nothing was inserted.
		return eventID;
	}
	
	/**
	 * Deletes through the event's own URI and does not consult the cached calendar list.
	 */
	public void cancelEvent(int eventID) {
		ContentResolver ct = context.getContentResolver();
		ct.delete(isBeforeFroyo ? Uri.parse("content://calendar/events/" + eventID) : Uri.parse("content://com.android.calendar/events/" + eventID), 
				null, 
				null);
	}
	
	public boolean isGoogleCalendarAvailable() {
		return availableCalendars.size() > 0;
	}
	
	public class GoogleCalendar {
		public int _id;
		public String displayName;
		public int access_level;
		
		public GoogleCalendar(int id, String displayName, int level) {
			this._id = id;
			this.displayName = displayName;
			this.access_level = level;
		}
		
		@Override
		public String toString() {
			// Joins the three fields with "::"; for example, id 3, name Home and level 700 give
			// 3::Home::700.
			return String.valueOf(_id) + "::" + displayName + "::" + String.valueOf(access_level);
		}
	}
}
