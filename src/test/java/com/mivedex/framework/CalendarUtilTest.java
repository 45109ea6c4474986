/*
 * Exercises CalendarUtil against the CalendarProvider from stubs, which is registered under its
 * authority before each test so that the application's ContentResolver reaches it. Each test
 * inserts calendars with an access level, and the asserts expect only level 700 to count as
 * writable. An event with its reminder goes into the first writable calendar, and with no writable
 * calendar nothing is written at all.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CalendarProvider;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {
	/**
	 * Table that addCalendar inserts into; the other tables are reached through count and direct
	 * queries.
	 */
	private static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
	private ContentResolver mResolver;

	@Before
	public void setUp() {
		// Must run before CalendarUtil is built, or its resolver calls find no provider for the
		// calendar authority.
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
		mResolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	private void addCalendar(String pName, int pAccessLevel) {
		ContentValues tValues = new ContentValues();
		tValues.put("calendar_displayName", pName);
		tValues.put("calendar_access_level", pAccessLevel);
		mResolver.insert(CALENDARS, tValues);
	}

	/**
	 * Counts all rows of a table under the calendar authority and closes the cursor before
	 * returning.
	 */
	private int count(String pTable) {
		Cursor tCursor = mResolver.query(Uri.parse("content://com.android.calendar/" + pTable), null, null, null, null);
		int tCount = tCursor.getCount();
		tCursor.close();
		return tCount;
	}

	@Test
	public void addsEventWithReminderToWritableCalendarAndCancels() {
		addCalendar("Work", 700);
		addCalendar("Holidays", 200);
		CalendarUtil tCalendarUtil = new CalendarUtil(RuntimeEnvironment.getApplication());
		// Holidays at level 200 is left out; the text has the form id::name::level, and Work is
		// row 1 because it was inserted first.
		assertEquals(1, tCalendarUtil.getAvailableCalendars().size());
		assertEquals("1::Work::700", tCalendarUtil.getAvailableCalendars().get(0).toString());

		// Start 1000 ms and end 2000 ms, with a reminder 15 minutes before; the returned id is the
		// one the reminder row must point to.
		long tEventId = tCalendarUtil.addEventWithReminder("Lesson", "Line one", "School", 1000L, 2000L, 15);
		assertTrue(tEventId > 0);
		Cursor tReminder = mResolver.query(Uri.parse("content://com.android.calendar/reminders"), new String[] {"event_id", "minutes"}, null, null, null);
		assertTrue(tReminder.moveToFirst());
		assertEquals(tEventId, tReminder.getLong(0));
		assertEquals(15, tReminder.getInt(1));
		tReminder.close();

		// cancelEvent takes an int, so the long id is cast down; the event row must then be gone.
		tCalendarUtil.cancelEvent((int) tEventId);
		assertEquals(0, count("events"));
	}

	@Test
	public void eventGoesIntoFirstWritableCalendar() {
		addCalendar("Holidays", 200);
		addCalendar("Work", 700);
		// Holidays is inserted first and gets id 1, Work gets id 2, so the event must land in
		// calendar 2: the first writable one, not the first row.
		long tEventId = new CalendarUtil(RuntimeEnvironment.getApplication()).addEventWithReminder("Lesson", "", "", 1000L, 2000L, 0);
		Cursor tEvent = mResolver.query(Uri.parse("content://com.android.calendar/events/" + tEventId), new String[] {"calendar_id"}, null, null, null);
		assertTrue(tEvent.moveToFirst());
		assertEquals(2, tEvent.getInt(0));
		tEvent.close();
	}

	@Test
	public void noWritableCalendarAddsNothing() {
		addCalendar("Holidays", 200);
		CalendarUtil tCalendarUtil = new CalendarUtil(RuntimeEnvironment.getApplication());
		// With only a level 200 calendar the call returns 0 and leaves both the events and
		// reminders tables empty.
		assertEquals(0, tCalendarUtil.addEventWithReminder("Lesson", "", "", 1000L, 2000L, 0));
		assertEquals(0, count("events"));
		assertEquals(0, count("reminders"));
	}
}
