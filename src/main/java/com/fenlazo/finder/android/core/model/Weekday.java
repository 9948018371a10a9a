package com.fenlazo.finder.android.core.model;

/**
 * The days on which a schedule check fires, in calendar order from Monday.
 */
public enum Weekday {
    /**
     * ScheduleCheck shifts days by ordinal modulo the number of values, so this order and the
     * count of seven must not change.
     */
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}
