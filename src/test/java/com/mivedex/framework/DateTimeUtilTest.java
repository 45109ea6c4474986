/*
 * Checks DateFormatUtil's formatting and parsing and TimeUtil's day and difference helpers under a
 * US English locale. formatAndParse fixes the default locale and time zone before it builds any
 * date, since both the formats and the zone conversions depend on them. daysAndDifferences uses
 * Tokyo for start of day, two fixed March dates for worked differences, and the current clock for
 * the today, tomorrow and yesterday checks.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class DateTimeUtilTest {

	/**
	 * The texts with any narrow no-break space, which newer locale data puts before AM and PM, as a
	 * plain space.
	 */
	private static List<String> plain(String... pTexts) {
		// Keeps the arguments in order, so the result compares directly with an Arrays.asList of
		// the expected texts.
		List<String> tTexts = new ArrayList<String>();
		for (String tText : pTexts)
			tTexts.add(tText.replace('\u202f', ' '));
		return tTexts;
	}

	@Test
	public void formatAndParse() {
		// These change the JVM-wide defaults, and the date below is built afterwards so that
		// 15:04:05 is read as UTC.
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		GregorianCalendar tDate = new GregorianCalendar(2024, Calendar.JANUARY, 2, 15, 4, 5);
		Context tContext = RuntimeEnvironment.getApplication();
		// The three calls without a Context give the longer forms with seconds; the three with a
		// Context give the short forms such as "1/2/24" and "3:04 PM".
		assertEquals(Arrays.asList("Jan 2, 2024", "3:04:05 PM", "Jan 2, 2024, 3:04:05 PM", "1/2/24", "3:04 PM", "1/2/24 3:04 PM"), plain(
				DateFormatUtil.formatDate(tDate), DateFormatUtil.formatTime(tDate), DateFormatUtil.formatDateAndTime(tDate),
				DateFormatUtil.formatDate(tContext, tDate), DateFormatUtil.formatTime(tContext, tDate), DateFormatUtil.formatDateAndTime(tContext, tDate)));
		// 15:04 UTC shown in GMT+08:00 is 23:04 on the same day; a null zone keeps the default
		// UTC.
		assertEquals("2024-01-02 23:04", DateFormatUtil.format(tDate, "GMT+08:00", "yyyy-MM-dd HH:mm"));
		assertEquals("2024-01-02 15:04", DateFormatUtil.format(tDate, null, "yyyy-MM-dd HH:mm"));

		// 23:30 read in GMT+08:00 is 15:30 UTC, which is 10:30 in GMT-05:00, so the parsed hour is
		// 10 and the day stays the 2nd.
		GregorianCalendar tParsed = DateFormatUtil.parse("2024-01-02 23:30", "GMT+08:00", "GMT-05:00", "yyyy-MM-dd HH:mm", null);
		assertEquals(10, tParsed.get(Calendar.HOUR_OF_DAY));
		assertEquals(2, tParsed.get(Calendar.DAY_OF_MONTH));
		// Text that does not match the pattern gives null instead of an exception.
		assertNull(DateFormatUtil.parse("2 January", null, null, "yyyy-MM-dd", Locale.US));
	}

	@Test
	public void daysAndDifferences() {
		TimeZone tTokyo = TimeZone.getTimeZone("Asia/Tokyo");
		GregorianCalendar tTomorrow = TimeUtil.getBeginingOfDay(1, tTokyo);
		GregorianCalendar tToday = TimeUtil.getBeginingOfDay(0, tTokyo);
		// A zero sum of hour, minute, second and millisecond means the result falls exactly on
		// midnight.
		assertEquals(0, tTomorrow.get(Calendar.HOUR_OF_DAY) + tTomorrow.get(Calendar.MINUTE) + tTomorrow.get(Calendar.SECOND) + tTomorrow.get(Calendar.MILLISECOND));
		// Japan has no daylight saving, so two consecutive midnights are exactly 86,400,000 ms
		// apart; in a zone with a clock change this gap could be an hour off.
		assertEquals(24 * 3600 * 1000L, tTomorrow.getTimeInMillis() - tToday.getTimeInMillis());
		assertTrue(tToday.getTimeInMillis() <= System.currentTimeMillis());

		GregorianCalendar tStart = new GregorianCalendar(2024, Calendar.MARCH, 1, 10, 0, 0);
		GregorianCalendar tEnd = new GregorianCalendar(2024, Calendar.MARCH, 3, 11, 30, 0);
		// March 1 10:00 to March 3 11:30 is 2 days and 1.5 hours: 2 whole days with the arguments
		// swapped, 49 whole hours, 2970 minutes and 178200 seconds.
		assertEquals(2, TimeUtil.getTimeDiff(tEnd, tStart, Calendar.DAY_OF_MONTH));
		assertEquals(49, TimeUtil.getTimeDiff(tStart, tEnd, Calendar.HOUR));
		assertEquals(2970, TimeUtil.getTimeDiff(tStart, tEnd, Calendar.MINUTE));
		assertEquals(178200, TimeUtil.getTimeDiff(tStart, tEnd, Calendar.SECOND));
		// HOUR_OF_DAY is not one of the fields counted, and it yields 0.
		assertEquals(0, TimeUtil.getTimeDiff(tStart, tEnd, Calendar.HOUR_OF_DAY));

		// These calendars are built from the current clock, so each check is relative to the day
		// the test runs.
		GregorianCalendar tNow = new GregorianCalendar();
		GregorianCalendar tNext = new GregorianCalendar();
		tNext.add(Calendar.DATE, 1);
		GregorianCalendar tLast = new GregorianCalendar();
		tLast.add(Calendar.DATE, -1);
		assertTrue(TimeUtil.isToday(tNow) && TimeUtil.isTomorrow(tNext) && TimeUtil.isYesterday(tLast));
		assertFalse(TimeUtil.isToday(tNext) || TimeUtil.isTomorrow(tNow) || TimeUtil.isYesterday(tNext));
	}
}
