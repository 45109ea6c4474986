/*
 * Stand-in for the device's calendar provider (content://com.android.calendar), which isn't here:
 * its calendars, events and reminders tables in an in-memory SQLite database, each reached as
 * content://com.android.calendar/<table> and a row as <table>/<id>.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
	public static final String AUTHORITY = "com.android.calendar";

	private SQLiteDatabase mDatabase;

	@Override
	public boolean onCreate() {
		mDatabase = SQLiteDatabase.create(null);
		mDatabase.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_displayName TEXT, calendar_access_level INTEGER)");
		mDatabase.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, eventStatus INTEGER, title TEXT, description TEXT, hasAlarm INTEGER, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT)");
		mDatabase.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)");
		return true;
	}

	/**
	 * The selection narrowed to the row id when the URI names one.
	 */
	private static String where(Uri pUri, String pSelection) {
		if (pUri.getPathSegments().size() < 2)
			return pSelection;
		String tId = "_id = " + ContentUris.parseId(pUri);
		return pSelection == null ? tId : "(" + pSelection + ") AND " + tId;
	}

	@Override
	public Cursor query(Uri pUri, String[] pProjection, String pSelection, String[] pSelectionArgs, String pSortOrder) {
		return mDatabase.query(pUri.getPathSegments().get(0), pProjection, where(pUri, pSelection), pSelectionArgs, null, null, pSortOrder);
	}

	@Override
	public Uri insert(Uri pUri, ContentValues pValues) {
		// Stores whatever columns it is given, while the platform's calendar provider rejects an
		// event that lacks required fields such as dtstart or eventTimezone.
		long tId = mDatabase.insert(pUri.getPathSegments().get(0), null, pValues);
		return tId < 0 ? null : ContentUris.withAppendedId(pUri, tId);
	}

	@Override
	public int delete(Uri pUri, String pSelection, String[] pSelectionArgs) {
		// Removes rows outright; on the platform, a delete by an app only marks an event deleted.
		return mDatabase.delete(pUri.getPathSegments().get(0), where(pUri, pSelection), pSelectionArgs);
	}

	@Override
	public int update(Uri pUri, ContentValues pValues, String pSelection, String[] pSelectionArgs) {
		return mDatabase.update(pUri.getPathSegments().get(0), pValues, where(pUri, pSelection), pSelectionArgs);
	}

	@Override
	public String getType(Uri pUri) {
		return null;
	}
}
