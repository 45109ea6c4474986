/*
 * Date helpers built on GregorianCalendar: a midnight some days from now, the absolute gap between
 * two calendars in whole units, and checks on whether a calendar falls today, tomorrow or
 * yesterday. The day checks compare year, month and day-of-month fields, each read in its own
 * calendar's time zone, against a reference calendar in the default zone.
 */
package com.mivedex.framework;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtil
{
	/**
	 * Get day begining for the given timezone
	 */
	public static GregorianCalendar getBeginingOfDay(int offset, TimeZone tz)
	{
		GregorianCalendar gc = new GregorianCalendar(tz);

		gc.setTimeInMillis(System.currentTimeMillis());
		// The day shift is applied before truncating, so offset 1 gives tomorrow at 00:00:00.000
		// in tz, with month and year rollover handled by Calendar.
		gc.add(Calendar.DAY_OF_MONTH, offset);

		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);

		return (gc);
	}

	/**
	 * Get time difference
	 * <pre>
	 * Param:
	 * timeUnit Calendar.DAY_OF_MONTH/HOUR/MINUTE/SECOND
	 * 
	 * Result:
	 * the absolute difference in whole units, 0 for any other timeUnit.
	 * </pre>
	 */
	public static int getTimeDiff(GregorianCalendar first, GregorianCalendar second, int timeUnit)
	{
		int result = 0;

		long temp = 0;

		if (first.before(second))
		{
			temp = second.getTimeInMillis() - first.getTimeInMillis();
		}
		else
		{
			temp = first.getTimeInMillis() - second.getTimeInMillis();
		}

		// Integer division truncates: a 90-minute gap gives 1 for Calendar.HOUR and 90 for MINUTE,
		// and Calendar.HOUR_OF_DAY falls through to the default 0.
		switch (timeUnit)
		{
			case Calendar.DAY_OF_MONTH:
				result = (int) ((temp / (1000 * 60 * 60 * 24)));
				break;
			case Calendar.HOUR:
				result = (int) ((temp / (1000 * 60 * 60)));
				break;
			case Calendar.MINUTE:
				result = (int) ((temp / (1000 * 60)));
				break;
			case Calendar.SECOND:
				result = (int) (temp / 1000);
				break;
		}

		return (result);
	}

	public static boolean isToday(GregorianCalendar date)
	{
		GregorianCalendar now = new GregorianCalendar();

		return ((now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) && (now.get(Calendar.MONTH) == date.get(Calendar.MONTH)) && (now.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)));
	}

	public static boolean isTomorrow(GregorianCalendar date)
	{
		GregorianCalendar now = new GregorianCalendar();

		// Adding to the date rather than setting the day field rolls Dec 31 over to Jan 1 of the
		// next year.
		now.add(Calendar.DATE, 1);

		return ((now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) && (now.get(Calendar.MONTH) == date.get(Calendar.MONTH)) && (now.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)));
	}

	public static boolean isYesterday(GregorianCalendar date)
	{
		GregorianCalendar now = new GregorianCalendar();

		now.add(Calendar.DATE, -1);

		return ((now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) && (now.get(Calendar.MONTH) == date.get(Calendar.MONTH)) && (now.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)));
	}
}
