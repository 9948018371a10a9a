package com.fenlazo.util.android;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.StrUtil;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtil {
	/**
	 * These formatters are shared statics and SimpleDateFormat holds mutable state, so concurrent
	 * format calls from several threads can interfere with each other.
	 */
	private static SimpleDateFormat weekdayShortDateFormat = new SimpleDateFormat("EEEEEE, MMM d");
	private static SimpleDateFormat weekdayDateFormat = new SimpleDateFormat("EEEE, MMM d");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
	private static int maxFormattedLength;

	static {
		// The am/pm markers are replaced with lowercase strings, so times format as "3:05 pm" and
		// not "3:05 PM".
		DateFormatSymbols symbol = timeFormat.getDateFormatSymbols();
		symbol.setAmPmStrings(new String[] { "am", "pm" });
		timeFormat.setDateFormatSymbols(symbol);
		// Inputs to getFormattedValue are cut to this many characters after trimming.
		maxFormattedLength = 20;
	}

	protected FormatUtil() {
		// Prevent construction of this class
	}


	/**
	 * @param number
	 *            The number to validate
	 * @return The number has 10 digits including the area code. If not, return a'?'
	 * 
	 */
	public static String getValidatedNumber(String number) {
		// Every non-digit is stripped before counting, so "(555) 123-4567" yields the ten digits;
		// eleven digits with a leading country code fail and give "?".
		number = number.replaceAll("\\D", "");
		if (number.length() != 10) {
			return "?";
		}

		return number;
	}


	/**
	 * Return true if the ten digit number (area code + number) is valid, or false if not.
	 * 
	 * @param number
	 *            The number to validate
	 * @return The validity status
	 */
	public static boolean isValidPhoneNumber(String number) {
		// Valid only when exactly ten digits remain after stripping non-digits; a null number
		// throws.
		return !"?".equals(getValidatedNumber(number));
	}


	/**
	 * Checks for valid password format.
	 * 
	 * Valid passwords are minimum 6 chars and contain at least one digit and at least one letter
	 * 
	 * @param password
	 *            The password to check.
	 * @return True for valid password.
	 */
	public static boolean isValidPassword(String password) {
		if (password == null || "".equals(password)) {
			return false;
		}

		// Length counts every character, so "abc12 " with a trailing space passes at six
		// characters.
		return password.length() >= 6 && password.matches(".*[0-9].*") && password.matches(".*[a-zA-Z].*");
	}


	/**
	 * Quick and dirty validation of an email address.
	 */
	public static boolean isValidEmail(String emailAddress) {
		if (emailAddress == null || "".equals(emailAddress)) {
			return false;
		}

		return emailAddress.matches(".+@([\\w-]+\\.)([\\w-]+)(\\.[\\w-]+)*");
	}


	/**
	 * Apply United States phone number formatting, based on the passed in value.
	 * 
	 * @param number
	 *            The phone number to format.
	 * @return the formatted number
	 */
	public static String formatPhoneNumber(String number, boolean hasCountryCode) {
		if (hasCountryCode) {
			return StrUtil.formatPhoneNumber(number, 1);
		}
		return StrUtil.formatPhoneNumber(number, 0);
	}


	/**
	 * Strip all characters except digits from a phone number
	 */
	public static String unformatPhoneNumber(String formattedNumber) {
		return StrUtil.sanitizeToSet(formattedNumber, "0123456789");
	}


	public static String formatTime(long time) {
		return timeFormat.format(time);
	}


	public static String formatTime(Date time) {
		return timeFormat.format(time);
	}

	
	public static String formatHoursMinutes(int hour, int minutes) {
		StringBuilder output = new StringBuilder();
		// The suffix is chosen before the hour is shifted, because hour 12 must read "pm" and hour
		// 0 must read "am".
		String timeZone = (hour >= 12 ? " pm" : " am");
		if (hour > 12)
			hour -= 12;
		// Midnight (0) shows as 12; hour 12 is left unchanged and shows as "12:xx pm".
		if (hour == 0)
			hour = 12;
		output.append(hour).append(":");
		// Pads single-digit minutes, e.g. (9, 5) gives "9:05 am".
		if (minutes < 10)
			output.append("0");
		output.append(minutes).append(timeZone);
		return output.toString();
	}

	/**
	 * Method to get formatted time string from seconds
	 * 
	 * @param seconds
	 *            Duration in seconds
	 * @param showRemaining
	 *            Pluralize the seconds unit ("secs") when more than one second remains
	 * 
	 * @return String of time rounded to seconds, ex: 2 mins 5 secs
	 */
	public static String formatMinutesSeconds(long seconds, boolean showRemaining) {
		StringBuilder formattedRemaining = new StringBuilder();

		// if time remaining is greater than one minute
		if (seconds > 59) {
			// minutes remaining
			long minutesRemaining = seconds / 60;
			long secondsRemaining = 0;

			formattedRemaining.append(minutesRemaining);

			// Seconds only get a plural "s" when showRemaining is set, but minutes always do, e.g.
			// 125 s gives "2 mins 5 sec" without the flag.
			if (minutesRemaining < 2) {
				formattedRemaining.append(" min");
			} else {
				formattedRemaining.append(" mins");
			}

			// seconds remaining
			secondsRemaining = seconds % 60;
			if (secondsRemaining > 0) {
				formattedRemaining.append(" ");
				formattedRemaining.append(secondsRemaining);
				formattedRemaining.append(" sec");

				if (secondsRemaining > 1) {
					if (showRemaining) {
						formattedRemaining.append("s");
					}
				}
			}

		} else if (seconds == 0) {
			// Under a minute, seconds never take a plural here, e.g. 30 gives "30 sec"; negative
			// input also falls into the last branch.
			formattedRemaining.append("0 mins");
		} else {
			formattedRemaining.append(seconds);
			formattedRemaining.append(" sec");
		}

		return formattedRemaining.toString();
	}


	/**
	 * See formatMinutesSeconds(long, boolean)
	 */
	public static String formatMinutesSeconds(long seconds) {
		return formatMinutesSeconds(seconds, false);
	}


	public static String formatMinutesOrSecondsDuration(long seconds, boolean showRemaining) {
		StringBuilder formattedRemaining = new StringBuilder();

		// if time remaining is greater than one minute
		if (seconds > 59) {
			// Rounds up to whole minutes, so 61 s shows as "2 min" and 60 s as "1 min".
			long minutesRemaining = (int) Math.ceil(seconds / 60.0);
			formattedRemaining.append(minutesRemaining);
			formattedRemaining.append(" min");
			// Exactly 60 s stays singular because the rounded value is 1.
			if (seconds > 60 && showRemaining) {
				formattedRemaining.append("s");
			}
		} else if (seconds == 0) {
			formattedRemaining.append("0 min");
			if (showRemaining) {
				formattedRemaining.append("s");
			}
		} else {
			formattedRemaining.append(seconds);
			formattedRemaining.append(" sec");
			if (seconds > 1) {
				if (showRemaining) {
					formattedRemaining.append("s");
				}
			}
		}

		return formattedRemaining.toString();
	}


	public static String formatMinutesOrSecondsDuration(long seconds) {
		return formatMinutesOrSecondsDuration(seconds, false);
	}


	public static int getTimeValueForTimeZone(TimeUnit timeUnit, TimeZone timeZone, int value) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(timeUnit.getTimeString());
		Calendar calendar = Calendar.getInstance();
		// Only hour, minute and second are cleared; milliseconds and the date stay at the current
		// time.
		clearTime(calendar);
		switch (timeUnit) {
			case HOUR:
				calendar.set(Calendar.HOUR_OF_DAY, value);
				break;
			case MINUTE:
				calendar.set(Calendar.MINUTE, value);
				break;
		}

		dateFormat.setTimeZone(timeZone);
		// The pattern is "H" or "m" alone, so the output is a bare number in the target zone, e.g.
		// hour 9 in a zone three hours behind gives 6.
		return Integer.parseInt(dateFormat.format(calendar.getTime()));
	}


	public static String standardizeTimezone(String timezone) {
		// Turns a display name such as "Pacific Daylight Time" into "US/Pacific"; names that were
		// never US zones still get the prefix.
		timezone = timezone.replace(" Daylight Time", "").replace(" Standard Time", "");

		if (!timezone.startsWith("US/")) {
			timezone = "US/" + timezone;
		}

		return timezone;
	}


	public static void clearTime(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
	}


	public static void setTimeZoneForDateFormatter(String timezone) {
		if (timezone != null) {
			Log.i("setting timezone to " + timezone);
			timezone = FormatUtil.standardizeTimezone(timezone);
			// This also moves the zone used by getCalendarInstance and the convertTime methods,
			// since they read it back through getTimeZone.
			timeFormat.setTimeZone(TimeZone.getTimeZone(timezone));
		}
	}


	public static TimeZone getTimeZone() {
		return timeFormat.getTimeZone();
	}


	public static Calendar getCalendarInstance() {
		Calendar instance = Calendar.getInstance();
		if (getTimeZone() != null) {
			instance.setTimeZone(getTimeZone());
		}

		return instance;
	}


	public static Calendar getCalendarInstance(Locale locale) {
		Calendar instance = Calendar.getInstance(locale);
		if (getTimeZone() != null) {
			instance.setTimeZone(getTimeZone());
		}

		return instance;
	}


	public static String getTimeFormat(int hour, int minutes, int minuteRange) {
		// Built in the formatter's time zone, which prints it.
		Calendar c = getCalendarInstance();
		// clear() resets the date to the epoch, so the range is worked out on that day; HOUR is
		// the 12-hour field and the AM/PM field stays at its cleared value.
		c.clear();
		c.set(Calendar.HOUR, hour);
		c.set(Calendar.MINUTE, minutes);
		String formatedTime = formatTime(c.getTime()) + " - ";
		// A range that crosses midnight just wraps, e.g. (11 pm, +90) ends at "12:30 am".
		c.add(Calendar.MINUTE, minuteRange);
		formatedTime += formatTime(c.getTime());

		return formatedTime;
	}


	public static String getHumanDate(int daysBack, boolean addDayOfWeek) {
		String readableDate = null;
		Calendar cal = null;
		switch (daysBack) {
			case 0:
				readableDate = "Today";
				break;
			case 1:
				readableDate = "Yesterday";
				break;
			default:
				cal = getCalendarInstance();
				// Counts back from today in the formatter's time zone; days 0 and 1 never reach
				// here.
				cal.add(Calendar.DATE, -daysBack);
				if (addDayOfWeek) {
					readableDate = weekdayShortDateFormat.format(cal.getTime());
				} else {
					readableDate = weekdayDateFormat.format(cal.getTime());
				}
				break;
		}

		return readableDate;
	}


	public static String getHumanDate(int daysBack) {
		return getHumanDate(daysBack, true);
	}


	/**
	 * Parse through a cookie string to extract a particular cookie value.
	 * 
	 * @param cookie
	 *            The full cookie string
	 * @param name
	 *            The desired cookie's name
	 */
	public static String parseCookieVal(String cookie, String name) {
		if (cookie == null || "".equals(cookie)) {
			return null;
		}

		String[] cookies = cookie.split("; ");
		for (String c : cookies) {
			if (c.startsWith(name + "=")) {
				// All text after the first "=" is returned, so a value holding "=" stays whole,
				// and "name=" with nothing after it gives an empty string.
				return c.substring(name.length() + 1);
			}
		}

		return null;
	}


	public static String getFormattedValue(String input) {
		String formattedInput = null;
		if (input == null) {
			formattedInput = null;
		} else {
			formattedInput = input.trim();
			if (formattedInput.length() > maxFormattedLength) {
				formattedInput = formattedInput.substring(0, maxFormattedLength);
			}
		}
		return formattedInput;
	}


	public static boolean isNumber(String val) {
		// Accepts an optional leading minus and decimal part; "+1", ".5" and "1." are rejected.
		return val == null ? false : val.matches("^-?\\d+(\\.\\d+)?$");
	}

	public static int[] convertTimeFromDefaultTimeZone(Date date) {
		Calendar cal = Calendar.getInstance();
		// The cleared fields are overwritten at once by setTime, so only the date's own hour and
		// minute are used.
		clearTime(cal);
		cal.setTime(date);
		return convertTimeFromDefaultTimeZone(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	}

	public static int[] convertTimeFromDefaultTimeZone(int hourOfDay, int minute) {
		SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
		TimeZone timeZoneEntry = getTimeZone();

		Calendar calendar = Calendar.getInstance();
		// The hour and minute are read on today's date in the device zone, then the same instant
		// is read in the formatter's zone, so DST on today's date decides the offset.
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		formatter.setCalendar(calendar);

		Calendar convertedCalendar = Calendar.getInstance(timeZoneEntry);
		convertedCalendar.setTime(calendar.getTime());
		formatter.setCalendar(convertedCalendar);

		return new int[] { convertedCalendar.get(Calendar.HOUR_OF_DAY), convertedCalendar.get(Calendar.MINUTE) };
	}

	public static int[] convertTimeToDefaultTimeZone(Date date) {
		Calendar cal = Calendar.getInstance();
		clearTime(cal);
		cal.setTime(date);
		return convertTimeToDefaultTimeZone(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	}

	public static int[] convertTimeToDefaultTimeZone(int hourOfDay, int minute) {
		SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
		TimeZone timeZoneEntry = getTimeZone();

		// The reverse direction: the time is taken as wall-clock time in the formatter's zone and
		// read back in the device zone.
		Calendar calendar = Calendar.getInstance(timeZoneEntry);
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		formatter.setCalendar(calendar);

		Calendar convertedCalendar = Calendar.getInstance();
		convertedCalendar.setTime(calendar.getTime());
		formatter.setCalendar(convertedCalendar);

		return new int[] { convertedCalendar.get(Calendar.HOUR_OF_DAY), convertedCalendar.get(Calendar.MINUTE) };
	}

	public static String getShortNameTimeZone(String timeZone) {
		// Needs a "/" in the name, e.g. "US/Pacific" gives "Pacific"; without one the index access
		// fails.
		return StrUtil.splitOn(timeZone, "/")[1];
	}

	public static String[] getShortNameTimeZoneArray(String[] timeZones) {
		String[] formattedTimeZones = null;
		if (timeZones == null) {
			formattedTimeZones = null;
		} else {
			formattedTimeZones = new String[timeZones.length];
			for (int ix = 0; ix < timeZones.length; ix++) {
				formattedTimeZones[ix] = getShortNameTimeZone(timeZones[ix]);
			}
		}
		return formattedTimeZones;
	}

	public enum TimeUnit {
		HOUR("H"), MINUTE("m");

		String timeString;

		TimeUnit(String timeString) {
			this.timeString = timeString;
		}


		public String getTimeString() {
			return timeString;
		}
	}
}
