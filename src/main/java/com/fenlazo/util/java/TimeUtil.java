package com.fenlazo.util.java;

import android.Manifest;
import android.support.annotation.RequiresPermission;

import com.fenlazo.util.debug.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This utility lets you get time data in:<br>
 * - epoch format (count of milliseconds since 1970/01/01 00:00:00 GMT)<br>
 * - formatted date string, non-decimal format (year, month, etc. to string)<br>
 * - string describing elapsed time<br><br>
 * This functionality is provided by method overloading.
 */

public class TimeUtil {

	/**
	 * The number of milliseconds in one 24-hour day.
	 */
	public static final long MILLIS_IN_24_HOURS = 24 * 60 * 60 * 1000;
	
	/**
	 * The number of milliseconds in one minute
	 */
	public static final long MILLIS_IN_MINUTE = 60 * 1000;

	/**
	 * @return Current system time in milliseconds.
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Method to return closest full minute. If systemTime (millis) >= 30 sec,
	 * round up to nearest minute.
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static long nearestMinute(long systemTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(systemTime));
		int sec = calendar.get(Calendar.SECOND);
		int mill = calendar.get(Calendar.MILLISECOND);
		long roundedTime = systemTime;

		// Calendar never yields millis outside 0..999 or seconds outside 0..59, so both Test.fail
		// branches only guard the assumption. On failure the unchanged systemTime is returned.
		if (mill < 0 || mill > 999) {
			Test.fail("Unexpected millis value for time " + systemTime + " : " + mill);
		}

		if (sec >= 0 && sec < 30) {
			// Rounds down by dropping whole seconds and millis. At 12:00:29.999 that subtracts
			// 29999 ms, giving 12:00:00.000.
			roundedTime = systemTime - sec * 1000 - mill;
		} else if (sec >= 30 && sec <= 59) {
			// Rounds up to the start of the next minute: (59 - sec) seconds plus the rest of the
			// current second. At 12:00:45.300 that adds 14000 + 700 = 14700 ms, giving
			// 12:01:00.000. A value at exactly 30.000 s also rounds up.
			roundedTime = systemTime + (59 - sec) * 1000 + (1000 - mill);
		} else {
			Test.fail("Unexpected sec value for time " + systemTime + " : " + sec);
		}

		return roundedTime;
	}
	
	/**
	 * Method to return the next modulus (key toward system epoch offset, taking timezone into account)
	 * in a given timeframe (in milliseconds), starting from now.
	 * @param mod desired modulus on which you would like your alarm to fire
	 * @return next modulus, now + mod - (now + timezone offset) % mod
	 */
	public static long nextModTime(long mod) {
		return nextModTime(now(), mod);
	}

	/**
	 * Method to return the next modulus (key toward system epoch offset, taking timezone into account)
	 * in a given timeframe (in milliseconds).
	 * @param time the time at a which you would like to find the next point at which the specified modulus described a match
	 * @param mod desired modulus on which you would like your alarm to fire
	 * @return next modulus, time + mod - (time + timezone offset) % mod
	 */
	public static long nextModTime(long time, long mod) {
	    // The offset is read at time, so it includes DST in effect then. A DST change between time
	    // and the result is not reflected.
	    final long offset = TimeZone.getDefault().getOffset(time);
	    // Aligns to mod boundaries in local wall-clock time, not UTC, so a mod of one day lands on
	    // local midnight. With offset +2h, mod 1h and time at local 10:20, it returns local 11:00.
	    // The result is always strictly after time: an exact boundary yields time + mod. mod must
	    // be non-zero.
	    return time + mod - (time + offset) % mod;
	}

	///
	/// TIME STRING FUNCTIONS
	/// The output format is selected by one of the TIMEFORMAT_xxx values;
	/// the default (LOG) is yyyy-MM-dd@HH:mm:ss.SSS
	/// 

	public static final int TIMEFORMAT_COMPACT = 0;
	public static final int TIMEFORMAT_LOG = 1;
	/**
	 * DEFAULT and LOG share the value 1, so they are interchangeable in the switch.
	 */
	public static final int TIMEFORMAT_DEFAULT = 1;
	public static final int TIMEFORMAT_LOCAL_FULL = 2;
	public static final int TIMEFORMAT_SECONDS_ONLY = 3;
	public static final int TIMEFORMAT_DAY_DATE_SHORT_US = 4;
	public static final int TIMEFORMAT_DAY_DATE_YEAR_SHORT_US = 5;
	public static final int TIMEFORMAT_DAY_DATE_LONG_US = 6;
	public static final int TIMEFORMAT_DAY_DATE_YEAR_LONG_US = 7;
	public static final int TIMEFORMAT_TIME_NOSEC_12HOUR_LC = 8;
	public static final int TIMEFORMAT_TIME_NOSEC_12HOUR_UC = 9;
	public static final int TIMEFORMAT_TIME_NOSEC_12HOUR_UCA = 10;
	public static final int TIMEFORMAT_LOGCAT = 11;

	/**
	 * Get time, default format (LOG)
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString() {
		return timeString(now(), TIMEFORMAT_DEFAULT, "");
	}
	/**
	 * Format time with default format (LOG)
	 * @param systemTime (epoch offset, as milliseconds)
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString(long systemTime) {
		return timeString(systemTime, TIMEFORMAT_DEFAULT, "");
	}

	/**
	 * Format time converted to specified formatType (TIMESTR_XXX static values above)
	 * @param formatType :: TIMEFORMAT_xxx (see above); it not supplied, default format is LOG
	 * @return formatted
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString(int formatType) {
		return timeString(now(), formatType, "");
	}
	/**
	 * Format time converted to specified formatType (TIMESTR_XXX static values above)
	 * @param systemTime (epoch offset, as milliseconds)
	 * @param formatType :: TIMEFORMAT_xxx (see above); it not supplied, default format is LOG
	 * @return formatted
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString(long systemTime, int formatType) {
		return timeString(systemTime, formatType, "");
	}
	/**
	 * Format time converted to specified formatType (TIMESTR_XXX static values above)
	 * No Timzezone, default log format
	 * @param date
	 * @return formatted
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString(Date date) {
		return timeString(date,TIMEFORMAT_DEFAULT,"");
	}
	
	/**
	 * Format time converted to specified formatType (TIMESTR_XXX static values above)
	 * No Timzezone, formatType specified
	 * @param date
	 * @param formatType
	 * @return formatted
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString(Date date, int formatType) {
		return timeString(date,formatType,"");
	}
	/**
	 * Format time converted to specified formatType (TIMESTR_XXX static values above)
	 * Timezone specified
	 * @param date
	 * @param formatType
	 * @param timeZone TimeZone id string
	 * @return formatted
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString(Date date, int formatType, String timeZone) {		
		// A null date yields null rather than a formatted string.
		return (date == null) ? null : timeString(date.getTime(), formatType, timeZone);	
	}
	
	/**
	 * Format time converted to specified formatType (TIMESTR_XXX static values above)
	 * Timezone specified as string (converted to TimeZone object internally)
	 * @param systemTime (epoch offset, as milliseconds)
	 * @param formatType :: TIMEFORMAT_xxx (see above); it not supplied, default format is LOG
	 * @return formatted time, according to timezone conversion
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString(long systemTime, int formatType, String timeZone) {
		TimeZone tz = null;
		// Null or empty means no conversion. tz stays null and the value is formatted in the
		// Calendar's default zone.
		if (!"".equals(timeZone) && timeZone != null) {
			tz = TimeZone.getTimeZone(timeZone);
			// TimeZone.getTimeZone returns GMT for unknown ids. A GMT result for any id other than
			// "GMT" is treated as not found, and an error string is returned in place of a time.
			if (tz.getID().equals("GMT") && !"GMT".equals(timeZone)) {
				return "TIMEZONE " + timeZone + " NOT FOUND";
			}
		}
		return timeString(systemTime, formatType, tz);
	}	
	
	/**
	 * Format time converted to specified formatType (TIMESTR_XXX static values above)
	 * Timezone specified as object
	 * @param date
	 * @param formatType :: TIMEFORMAT_xxx (see above); it not supplied, default format is LOG
	 * @return formatted time, according to timezone conversion
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString(Date date, int formatType, TimeZone tz) {		
		return (date == null) ? null : timeString(date.getTime(), formatType, tz);	
	}	
	
	/**
	 * Format time converted to specified formatType (TIMESTR_XXX static values above)
	 * Timezone specified as object
	 * @param metricCentricUtcGmtEpochTimeMillis (epoch offset, as milliseconds)
	 * @param formatType :: TIMEFORMAT_xxx (see above); it not supplied, default format is LOG
	 * @return formatted time, according to timezone conversion
	 */
	@RequiresPermission(Manifest.permission.GET_ACCOUNTS)
	public static String timeString(long metricCentricUtcGmtEpochTimeMillis, int formatType, TimeZone tz) {

		TimeZone calTimeZone = null;

		Calendar cal = Calendar.getInstance();
		MyCalendar mCal = new MyCalendar(cal);

		// calTimeZone is always null, so LOCAL_FULL ignores any supplied zone and formats in the
		// device default via Date.toString().
		if (formatType == TIMEFORMAT_LOCAL_FULL) {
			tz = calTimeZone; // just use the calendar format ...
		}

		String timeStr = "";
		if (tz != null) {
			// The date used to look up the DST-aware offset is first shifted by the raw offset.
			// The day passed to getOffset is then the zone's local day rather than the UTC day.
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			cal.setTime(new Date(metricCentricUtcGmtEpochTimeMillis + tz.getRawOffset()));
			// The millis-of-day argument is 0, so DST is judged as of midnight on that local day.
			// On a transition day, times after the switch keep the pre-switch offset.
			metricCentricUtcGmtEpochTimeMillis += tz.getOffset( 1  ,cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.DAY_OF_WEEK), 0);	
			// The epoch value itself is shifted by the zone offset. The Calendar, set to UTC
			// above, then formats it, so this gives the target zone's wall time.
			cal.setTime(new Date(metricCentricUtcGmtEpochTimeMillis));
		} else {
			cal.setTime(new Date(metricCentricUtcGmtEpochTimeMillis));
		}

		String dateSeparatorStr = "-";
		String dateDividerStr   = ".";
		String dateBreakStr     = "@";
		String timeSeparatorStr = ":";

		String dateStr;
		switch (formatType) {
		case TIMEFORMAT_TIME_NOSEC_12HOUR_LC:
		case TIMEFORMAT_TIME_NOSEC_12HOUR_UC:
		case TIMEFORMAT_TIME_NOSEC_12HOUR_UCA:
		{
			StringBuilder sb = new StringBuilder();
			// Calendar.HOUR runs 0..11, so 0 is shown as 12 (midnight is 12:05, not 0:05).
			int hour = cal.get(Calendar.HOUR);
			if (hour == 0)
				hour = 12;
			sb.append(hour); // 12 hour format!
			sb.append(":");
			sb.append(StrUtil.pad(""+cal.get(Calendar.MINUTE),-2,'0'));
			if (formatType == TIMEFORMAT_TIME_NOSEC_12HOUR_UC ) {
				sb.append(" "); // just space between hr:minute and a.m./p.m.
			}

			// The AM/PM text comes from Locale.US, so output is stable regardless of the device
			// locale. UCA appends it with no space, UC adds a space, and LC lowercases it.
			String amPmString = mCal.getDisplayName(Calendar.AM_PM,Calendar.SHORT,Locale.US);
			if (formatType == TIMEFORMAT_TIME_NOSEC_12HOUR_LC) {
				sb.append(amPmString.toLowerCase(Locale.ENGLISH));
			} else {
				sb.append(amPmString);
			}

			return sb.toString();
		}
		case TIMEFORMAT_DAY_DATE_SHORT_US:
		case TIMEFORMAT_DAY_DATE_YEAR_SHORT_US:
		{
			StringBuilder sb = new StringBuilder();
			sb.append(mCal.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.SHORT,Locale.US));
			sb.append(",");
			sb.append(" ");
			sb.append(mCal.getDisplayName(Calendar.MONTH,Calendar.SHORT,Locale.US));
			sb.append(" ");
			sb.append(cal.get(Calendar.DATE));
			if (formatType == TIMEFORMAT_DAY_DATE_YEAR_SHORT_US)
			{
				sb.append(",");
				sb.append(" ");
				sb.append(cal.get(Calendar.YEAR));
			}
			return sb.toString();
		}
		case TIMEFORMAT_DAY_DATE_LONG_US:
		case TIMEFORMAT_DAY_DATE_YEAR_LONG_US:
		{
			StringBuilder sb = new StringBuilder();
			sb.append(mCal.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG,Locale.US));
			sb.append(",");
			sb.append(" ");
			sb.append(mCal.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.US));
			sb.append(" ");
			sb.append(cal.get(Calendar.DATE));
			if (formatType == TIMEFORMAT_DAY_DATE_YEAR_LONG_US)
			{
				sb.append(",");
				sb.append(" ");
				sb.append(cal.get(Calendar.YEAR));
			}
			return sb.toString();
		}


		// Only the separators change; the shared date string below then yields yyyyMMdd-HHmmss
		// with no millis, because timeStr stays empty.
		case TIMEFORMAT_COMPACT:		// Formatted as yyyyMMdd-HHmmss
			dateSeparatorStr = "";
			dateBreakStr = "-";
			timeSeparatorStr = "";
			break;	

		case TIMEFORMAT_LOCAL_FULL:
			return (new Date(metricCentricUtcGmtEpochTimeMillis)).toString();	

		case TIMEFORMAT_SECONDS_ONLY: 			// Formatted as :ss.sss
			// Millis are taken from the raw value modulo 1000. For times before the epoch this is
			// negative and pads oddly.
			timeStr = "." + StrUtil.pad(""+(metricCentricUtcGmtEpochTimeMillis%1000), -3, '0');
			timeStr = "" + ":" + StrUtil.pad(""+cal.get(Calendar.SECOND),-2,'0') +  
					timeStr;
			return timeStr;

		case TIMEFORMAT_LOGCAT: 
			// Month is 0-based in Calendar, so 1 is added. The output looks like 03-07
			// 14:05:09.042.
			return new StringBuilder(20)
			.append(StrUtil.pad(Integer.toString(cal.get(Calendar.MONTH) + 1), -2, '0'))
			.append("-")
			.append(StrUtil.pad(Integer.toString(cal.get(Calendar.DATE)), -2, '0'))
			.append(" ")
			.append(StrUtil.pad(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)), -2, '0'))
			.append(":")
			.append(StrUtil.pad(Integer.toString(cal.get(Calendar.MINUTE)), -2, '0'))
			.append(":")
			.append(StrUtil.pad(Integer.toString(cal.get(Calendar.SECOND)), -2, '0'))
			.append(".")
			.append(StrUtil.pad(Long.toString(metricCentricUtcGmtEpochTimeMillis % 1000), -3, '0'))
			.toString();

			// Default: drop through to LOG format
		default:
		// Unknown format values fall into LOG and are not rejected.
		case TIMEFORMAT_LOG: 			// Fixed format log style YYYY-MM-DD@HH:MM:SS.mmm
			timeStr = dateDividerStr + StrUtil.pad(""+(metricCentricUtcGmtEpochTimeMillis%1000), -3, '0');
			break;            
		}

		// Year is padded to 4 digits and the month is 1-based, giving 2013-03-07@14:05:09.042 for
		// LOG.
		dateStr = StrUtil.pad(""+cal.get(Calendar.YEAR),-4,'0') + dateSeparatorStr +
				StrUtil.pad(""+(cal.get(Calendar.MONTH)+1),-2,'0') + dateSeparatorStr +
				StrUtil.pad(""+cal.get(Calendar.DAY_OF_MONTH),-2,'0') + dateBreakStr +
				StrUtil.pad(""+cal.get(Calendar.HOUR_OF_DAY),-2,'0') + timeSeparatorStr +
				StrUtil.pad(""+cal.get(Calendar.MINUTE),-2,'0') + timeSeparatorStr +
				StrUtil.pad(""+cal.get(Calendar.SECOND),-2,'0') + 
				timeStr;

		return dateStr;
	}

	/**
	 * The following are time units
	 */
	private static final long[] unitFactors = { 1, 1000, 60, 60, 24, 7, 0 };
	/**
	 * Index i labels the unit reached after multiplying factors 0..i. The trailing 0 in
	 * unitFactors stops the loop at days, so weeks are never shown and days are not wrapped.
	 */
	private static final String[] unitSuffixes = { "ms", "s ", "m ", "h ", "d " };

	/**
	 * Convert a millisecond duration to a string format.
	 * 
	 * @param durationMillis
	 *            A duration to convert to a string form
	 * @return A string of the form "Xd Yh Zm As Bms".
	 */
	public static String humanReadableInterval(long durationMillis) {
		StringBuilder res = new StringBuilder(20);
		long factor = 1;
		boolean moreUnits = true;
		int unitIndex = 0;

		for (unitIndex = 0; moreUnits; unitIndex++) {
			long durationUnits, unitLimit;

			// Cumulative divisor: 1, 1000, 60000, 3600000, 86400000 across the loop.
			factor *= unitFactors[unitIndex];
			unitLimit = unitFactors[unitIndex + 1];
			durationUnits = durationMillis / factor;
			if (unitLimit == 0) {
				moreUnits = false;
			} else {
				// A unit is wrapped only if the count strictly exceeds the limit. An exact limit
				// such as 60 s prints "60s 0ms" rather than "1m 0s 0ms". 90061001 ms gives "1d 1h
				// 1m 1s 1ms".
				if (durationUnits > unitLimit) {
					durationUnits = (durationMillis / factor) % unitLimit;
				} else {
					moreUnits = false;
				}
			}
			res.insert(0, unitSuffixes[unitIndex]);
			// Inserting at the front builds the string largest unit first. Each suffix carries its
			// trailing space except "ms".
			res.insert(0, durationUnits);
		}
		return res.toString();
	}

}
