/*
 * Converts GregorianCalendar values to text and back. Formatting can follow the JVM default locale
 * styles, the device's user date and time settings when a Context is given, or an explicit pattern
 * with an optional time zone.
 */
package com.mivedex.framework;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtil {
	public static String formatDate(GregorianCalendar gc) {
		return DateFormat.getDateInstance().format(gc.getTime());
	}
	
	public static String formatTime(GregorianCalendar gc) {
		return DateFormat.getTimeInstance().format(gc.getTime());
	}
	
	public static String formatDateAndTime(GregorianCalendar gc) {
		return DateFormat.getDateTimeInstance().format(gc.getTime());
	}
	
	public static String formatDate(Context context, GregorianCalendar gc) {
		return android.text.format.DateFormat.getDateFormat(context).format(gc.getTime());
	}
	
	public static String formatTime(Context context, GregorianCalendar gc) {
		return android.text.format.DateFormat.getTimeFormat(context).format(gc.getTime());
	}

	public static String formatDateAndTime(Context context, GregorianCalendar gc) {
		// Formats the date and the time separately and joins them with one space, each following
		// the device settings.
		return android.text.format.DateFormat.getDateFormat(context).format(gc.getTime()) + " " + android.text.format.DateFormat.getTimeFormat(context).format(gc.getTime());
	}
	
	/**
	 * A null zone ID leaves the formatter on the default time zone; the locale is always the
	 * default one.
	 */
	public static String format(GregorianCalendar gc, String gmtTimeZoneID, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		if (gmtTimeZoneID != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(gmtTimeZoneID));
		}
		return sdf.format(gc.getTime());
	}
	
	/**
	 * Reads the text in the source zone, then stores that instant in a calendar set to the target
	 * zone, so its fields shift: "10:00" with pattern HH:mm read in GMT+2 reads 08:00 in a GMT
	 * target. Null zones or locale fall back to the defaults.
	 */
	public static GregorianCalendar parse(String str, String sourceGmtTimeZoneID, String targetGmtTimeZoneID, String format, Locale locale) {
		SimpleDateFormat sdf;
		if (locale == null) {
			sdf = new SimpleDateFormat(format, Locale.getDefault());
		} else {
			sdf = new SimpleDateFormat(format, locale);
		}
		if (sourceGmtTimeZoneID != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(sourceGmtTimeZoneID));
		}
		GregorianCalendar gc;
		if (targetGmtTimeZoneID != null) {
			gc = new GregorianCalendar(TimeZone.getTimeZone(targetGmtTimeZoneID));
		} else {
			gc = new GregorianCalendar();
		}
		try {
			gc.setTime(sdf.parse(str));
		} catch (ParseException e) {
			// An unparsable string yields null rather than an exception.
			gc = null;
		}
		return gc;
	}
}
