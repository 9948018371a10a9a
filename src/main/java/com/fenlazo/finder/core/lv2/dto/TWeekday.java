/*
 * Days of the week in API form; fromValue throws on unknown names.
 */
package com.fenlazo.finder.core.lv2.dto;

public enum TWeekday
{
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    public static TWeekday fromValue (String value) {
        return valueOf(value);
    }
}
