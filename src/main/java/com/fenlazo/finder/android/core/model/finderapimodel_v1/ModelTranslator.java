/*
 * Converts between the app's core model value objects and the v1 API DTO classes (the T-prefixed
 * types and GeocodeResult), in both directions, through static methods that hold no state.
 * Composite converters build their result by calling the smaller converters for nested parts. A
 * LocateData conversion goes through getLongLat, getAccuracy and getAddress, and a schedule check
 * goes through the weekday and alert direction enum mappers. Only the Address converters accept
 * null and return null; the others dereference their argument and nested values directly, so a
 * null there raises a NullPointerException. Enum values are mapped by an explicit switch per
 * constant.
 */
package com.fenlazo.finder.android.core.model.finderapimodel_v1;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleCheckEvent;
import com.fenlazo.finder.android.core.model.Weekday;
import com.cydalix.finder.core.v1.api.result.GeocodeResult;
import com.cydalix.finder.core.v1.dto.TAccountData;
import com.cydalix.finder.core.v1.dto.TAddress;
import com.cydalix.finder.core.v1.dto.TAlertDirection;
import com.cydalix.finder.core.v1.dto.TLandmark;
import com.cydalix.finder.core.v1.dto.TLongLat;
import com.cydalix.finder.core.v1.dto.TWeekday;
import com.cydalix.finder.core.v1.dto.alert.TScheduleCheck;
import com.cydalix.finder.core.v1.dto.location.TAccuracy;
import com.cydalix.finder.core.v1.dto.location.TLocateData;
import com.cydalix.finder.core.v1.dto.location.TLocateError;
import com.cydalix.finder.core.v1.dto.location.TScheduleCheckEvent;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A class that performs accurate translation between data operated upon by the Finder Core Android
 * model layer and the Finder API Model v1 layer. The translations should go both directions so
 * objects passed from the Core model into this class should be in the T namespace so that these
 * generic functions can easily be overloaded.
 */
public class ModelTranslator {

    // VO factory methods
    public static AccountData getAccountData(TAccountData accountData) {
        // Copies the id, email and timezone straight across; no nested conversion is needed.
        return new AccountData(accountData.getId(), accountData.getEmail(), accountData.getTimezone());
    }

    /**
     * Builds the core match from the result's address and coordinate via getAddress and
     * getLongLat, so a null address stays null but a null coordinate throws in getLongLat.
     */
    public static GeocodeMatch getGeocodeMatch(GeocodeResult geocodeResult) {
        return new GeocodeMatch(getAddress(geocodeResult.getAddress()), getLongLat(geocodeResult.getCoord()));
    }

    /**
     * Reverse of the method above, with the same name and told apart only by parameter type, so
     * the argument passed picks the direction.
     */
    public static GeocodeResult getGeocodeMatch(GeocodeMatch geocodeMatch) {
        return new GeocodeResult(getTAddress(geocodeMatch.getAddress()), getTLongLat(geocodeMatch.getCoord()));
    }
    public static Landmark getLandmark(TLandmark landmark) {
        return new Landmark(landmark.getId(), landmark.getName(), getAddress(landmark.getAddress()), getLongLat(landmark.getLocation()));
    }
    public static TLandmark getTLandmark(Landmark landmark) {
        return new TLandmark(landmark.getId(),landmark.getName(), getTAddress(landmark.getAddress()), getTLongLat(landmark.getLocation()));
    }
    public static LocateData getLocateData(TLocateData locateData) {
        // Observed time passes through unchanged while position, accuracy and reverse-geocoded
        // address are each converted; of these, only the address may be null without throwing.
        return new LocateData(locateData.getObservedTime(), getLongLat(locateData.getLongLat()), getAccuracy(locateData.getAccuracy()), getAddress(locateData.getReverseGeocodedAddress()));
    }

    public static TLocateData getTLocateData(LocateData locateData) {
        return new TLocateData(locateData.getObservedTime(), getTLongLat(locateData.getLongLat()), getTAccuracy(locateData.getAccuracy()), getTAddress(locateData.getReverseGeocodedAddress()));
    }
    public static LocateError getLocateError(TLocateError locateError) {
        // The error code enum is reduced to its constant name, so the core LocateError holds a
        // string rather than depending on the DTO enum type.
        return new LocateError(locateError.getLocationErrorCode().name());
    }
    public static Accuracy getAccuracy(TAccuracy accuracy) {
        // The four values are passed positionally in the same order in both directions, so both
        // constructors' parameter order must keep matching these getters.
        return new Accuracy(accuracy.getMajorRadius(), accuracy.getMinorRadius(), accuracy.getConfidence(), accuracy.getAngle());
    }

    public static TAccuracy getTAccuracy(Accuracy accuracy) {
        return new TAccuracy(accuracy.getMajorRadius(), accuracy.getMinorRadius(), accuracy.getConfidence(), accuracy.getAngle());
    }

    public static LongLat getLongLat(TLongLat longLat) {
        // Longitude comes before latitude in both constructors; keep that order when changing
        // either class.
        return new LongLat(longLat.getLongitude(), longLat.getLatitude());
    }

    public static TLongLat getTLongLat(LongLat longLat) {
        return new TLongLat(longLat.getLongitude(), longLat.getLatitude());
    }

    public static Address getAddress(TAddress address) {
        // Null passes through, so callers converting an object with an absent address get null
        // instead of an exception.
        return (address == null) ? null : new Address(address.getStreetaddr(), address.getCity(), address.getState(), address.getZipcode(), address.getCountry());
    }

    public static TAddress getTAddress(Address address) {
        return (address == null) ? null : new TAddress(address.getStreetaddr(), address.getCity(), address.getState(), address.getZipcode(), address.getCountry());
    }

    public static ScheduleCheckEvent getScheduleCheckEvent(TScheduleCheckEvent scheduleCheckEvent) {
        // Copies the asset, landmark and check identifiers and names, the recorded date and the
        // near-landmark flag field by field.
        return new ScheduleCheckEvent(scheduleCheckEvent.getAssetId(), scheduleCheckEvent.getAssetName(),
                scheduleCheckEvent.getDateRecorded(), scheduleCheckEvent.getLandmarkId(), scheduleCheckEvent.getLandmarkName(),
                scheduleCheckEvent.getScheduleCheckId(), scheduleCheckEvent.isNearLandmark());
    }


    public static ScheduleCheck getScheduleCheck(TScheduleCheck scheduleCheck) {
        // Weekdays are converted into a new set and the direction through the enum mapper; the
        // literal false fills a constructor position for which the DTO supplies no value here, so
        // each converted ScheduleCheck gets false there.
        return new ScheduleCheck(scheduleCheck.getId(), scheduleCheck.getAssetId(), scheduleCheck.getLandmarkId(),
                getWeekdays(scheduleCheck.getDaysToFire()), scheduleCheck.getTimeToFire(),
                scheduleCheck.isNotifyParentViaEmail(), scheduleCheck.isNotifyParentViaSMS(), false,
                scheduleCheck.isNotifyThirdPartyViaEmail(), scheduleCheck.getThirdPartyEmail(),
                scheduleCheck.getTimezone(), ModelTranslator.getAlertDirection(scheduleCheck.getDirection()));
    }

    public static TScheduleCheck getTScheduleCheck(ScheduleCheck scheduleCheck) {
        // Uses the Finder-timezone variants of weekdays, time and timezone string, so the DTO
        // carries the schedule in that timezone; the ScheduleCheck value with no DTO counterpart
        // is not passed on.
        return new TScheduleCheck(scheduleCheck.getId(), scheduleCheck.getAssetId(), scheduleCheck.getLandmarkId(),
                getTWeekdays(scheduleCheck.getWeekdaysToFireInFinderTimezone()),
                scheduleCheck.getTimeToFireInFinderTimezone(), scheduleCheck.isNotifyParentViaEmail(),
                scheduleCheck.isNotifyParentViaSMS(),
                scheduleCheck.isNotifyThirdPartyViaEmail(), scheduleCheck.getThirdPartyEmail(),
                scheduleCheck.getFinderTimezoneString(), ModelTranslator.getTAlertDirection(scheduleCheck.getAlertDirection()));
    }

    // Enum helper methods
    public static Set<TWeekday> getTWeekdays(Collection<Weekday> weekdays) {
        // A HashSet collapses duplicates, so an input of MONDAY, MONDAY yields a one-element set;
        // an empty input gives an empty set, and a null input throws a NullPointerException in the
        // loop.
        Set<TWeekday> tWeekdays = new HashSet<TWeekday>();
        for (Weekday weekday : weekdays) {
            tWeekdays.add(getTWeekday(weekday));
        }
        return tWeekdays;
    }

    public static Set<Weekday> getWeekdays(Collection<TWeekday> tWeekdays) {
        // Mirror of getTWeekdays with the same duplicate, empty and null behaviour.
        Set<Weekday> weekdays = new HashSet<Weekday>();
        for (TWeekday tWeekday : tWeekdays) {
            weekdays.add(getWeekday(tWeekday));
        }
        return weekdays;
    }

    public static TWeekday getTWeekday(Weekday weekday) {
        // Switching on a null enum throws a NullPointerException before any case is tested.
        switch (weekday) {
            case MONDAY:
                return TWeekday.MONDAY;
            case TUESDAY:
                return TWeekday.TUESDAY;
            case WEDNESDAY:
                return TWeekday.WEDNESDAY;
            case THURSDAY:
                return TWeekday.THURSDAY;
            case FRIDAY:
                return TWeekday.FRIDAY;
            case SATURDAY:
                return TWeekday.SATURDAY;
            case SUNDAY:
                return TWeekday.SUNDAY;
            default:
                // Reached only by a Weekday constant without a case above, so adding a constant to
                // the enum needs a matching case here and in getWeekday.
                throw new IllegalArgumentException(weekday + " is not a day of the week");
        }
    }

    public static Weekday getWeekday(TWeekday tWeekday) {
        switch (tWeekday) {
            case MONDAY:
                return Weekday.MONDAY;
            case TUESDAY:
                return Weekday.TUESDAY;
            case WEDNESDAY:
                return Weekday.WEDNESDAY;
            case THURSDAY:
                return Weekday.THURSDAY;
            case FRIDAY:
                return Weekday.FRIDAY;
            case SATURDAY:
                return Weekday.SATURDAY;
            case SUNDAY:
                return Weekday.SUNDAY;
            default:
                throw new IllegalArgumentException(tWeekday + " is not a day of the week");
        }
    }

    public static TAlertDirection getTAlertDirection(AlertDirection alertDirection) {
        // Each direction maps to the same-named constant of the other enum; a new constant on
        // either side needs a case in both mappers, or it throws IllegalArgumentException.
        switch (alertDirection) {
            case INSIDE:
                return TAlertDirection.INSIDE;
            case OUTSIDE:
                return TAlertDirection.OUTSIDE;
            case INSIDE_OUTSIDE:
                return TAlertDirection.INSIDE_OUTSIDE;
            default:
                throw new IllegalArgumentException(alertDirection + " is not an alert direction");
        }
    }

    public static AlertDirection getAlertDirection(TAlertDirection tAlertDirection) {
        switch (tAlertDirection) {
            case INSIDE:
                return AlertDirection.INSIDE;
            case OUTSIDE:
                return AlertDirection.OUTSIDE;
            case INSIDE_OUTSIDE:
                return AlertDirection.INSIDE_OUTSIDE;
            default:
                throw new IllegalArgumentException(tAlertDirection + " is not an alert direction");
        }
    }
}
