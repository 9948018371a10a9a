package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.model.Weekday;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

/**
 * Conversions between weekday sets and the screen's day list, where entry i is Weekday.values()[i]
 * (the order of R.array.days).
 */
public class WeekdaysUtil {

    /**
     * @return the selected days; empty for a null list
     */
    public static Set<Weekday> getSetOfWeekdays(boolean[] selectedDays) {
        // An EnumSet iterates in enum order, whatever order the days were selected in.
        Set<Weekday> days = EnumSet.noneOf(Weekday.class);
        if (selectedDays != null) {
            for (int i = 0; i < selectedDays.length; i++) {
                if (selectedDays[i]) {
                    // The list must not be longer than Weekday.values(); a longer one throws
                    // ArrayIndexOutOfBoundsException.
                    days.add(Weekday.values()[i]);
                }
            }
        }
        return days;
    }

    /**
     * @param jsonDays day names, e.g. ["MONDAY","FRIDAY"]
     */
    public static Set<Weekday> getSetOfWeekdays(JSONArray jsonDays) throws JSONException {
        Set<Weekday> days = EnumSet.noneOf(Weekday.class);
        for (int i = 0; i < jsonDays.length(); i++) {
            // Names must match exactly. An unknown or lower-case name throws
            // IllegalArgumentException, and duplicates collapse into one.
            days.add(Weekday.valueOf(jsonDays.getString(i)));
        }
        return days;
    }

    public static JSONArray getJsonWeekdays(Collection<Weekday> days) {
        JSONArray jsonDays = new JSONArray();
        for (Weekday day : days) {
            // Written with name() so that getSetOfWeekdays(JSONArray) can read it back.
            jsonDays.put(day.name());
        }
        return jsonDays;
    }

    /**
     * @return the day list for the given days, or Monday to Friday when the days are not to be
     * used (a new schedule starts on weekdays)
     */
    public static boolean[] selectDaysInList(boolean useDays, Set<Weekday> days) {
        boolean[] selectedDays = new boolean[Weekday.values().length];
        for (Weekday day : Weekday.values()) {
            // The condition is (useDays && days != null). A null set therefore falls back to
            // Monday to Friday even when useDays is true; Saturday and Sunday stay false.
            selectedDays[day.ordinal()] = useDays && days != null ? days.contains(day)
                    : day != Weekday.SATURDAY && day != Weekday.SUNDAY;
        }
        return selectedDays;
    }
}
