package com.fenlazo.util.java;

import java.util.Calendar;
import java.util.Locale;

/**
 * Names the fields of a Calendar; it reads the calendar as it stands at each call.
 */
public class MyCalendar {

	private final Calendar cal;

	public MyCalendar(Calendar cal) {
		// Holds the given calendar, so later changes to it change the names returned.
		this.cal = cal;
	}

	/**
	 * The name of the field's current value in the given style and locale, as
	 * Calendar.getDisplayName gives it.
	 */
	public String getDisplayName(int field, int style, Locale locale) {
		// Returns null for fields without names, such as YEAR.
		return cal.getDisplayName(field, style, locale);
	}
}
