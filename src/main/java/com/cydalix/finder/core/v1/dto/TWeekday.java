/*
 * The seven weekdays, Monday first, used as the firing days of schedule checks.
 */
package com.cydalix.finder.core.v1.dto;

public enum TWeekday {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
