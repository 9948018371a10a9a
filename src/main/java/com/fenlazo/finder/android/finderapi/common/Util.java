/*
 * Converts between the app's model objects and the lv2 transfer objects on both sides of the
 * service boundary, and supplies US time-zone names and the cached auth session string. A static
 * initializer fills three structures once: two parallel six-entry name lists, where the same index
 * picks the same zone in each, and a map from time-zone IDs to the customer-facing names. The
 * location converters nest: an event holds a container, which holds locate data, which holds a
 * long/lat, an accuracy and an address, and a null input at any level passes through as null.
 * Timestamps are seconds in the transfer objects and millisecond Dates in the models, so each
 * converter multiplies or divides by 1000.
 */
package com.fenlazo.finder.android.finderapi.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenlazo.finder.android.core.manager.HistoryHolder;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.OnDemandLocateEvent;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleCheckEvent;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.DateUtil;
import com.fenlazo.finder.core.lv2.dto.TAddress;
import com.fenlazo.finder.core.lv2.dto.TAlertDirection;
import com.fenlazo.finder.core.lv2.dto.TLongLat;
import com.fenlazo.finder.core.lv2.dto.TWeekday;
import com.fenlazo.finder.core.lv2.dto.alert.TAddScheduleCheckRequest;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;
import com.fenlazo.finder.core.lv2.dto.location.TAccuracy;
import com.fenlazo.finder.core.lv2.dto.location.TLocateContainer;
import com.fenlazo.finder.core.lv2.dto.location.TLocateData;
import com.fenlazo.finder.core.lv2.dto.location.TLocateError;
import com.fenlazo.finder.core.lv2.dto.location.TLocationErrorCode;
import com.fenlazo.finder.core.lv2.dto.location.TLocationEvent;
import com.fenlazo.finder.core.lv2.dto.location.TLocationEventList;
import com.fenlazo.finder.core.lv2.dto.location.TOnDemandLocateEvent;
import com.fenlazo.finder.core.lv2.dto.location.TScheduleCheckEvent;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.core.v1.dto.TAuthToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Util {

    /**
     * Customer-facing names shown in pickers; index i here must name the same zone as index i in
     * finderTimeZoneNames.
     */
    private static final ArrayList<String> usTimeZoneNames;
    /**
     * Config names built from a configured prefix, kept in the same order as usTimeZoneNames.
     */
    private static final ArrayList<String> finderTimeZoneNames;

    /**
     * Time-zone ID to one of the six customer-facing names; any ID not listed looks up as null,
     * which callers below turn into null or "".
     */
    private static final Map<String, String> timeZoneIdToCustomerName = new HashMap<>();

    /**
     * Uses the platform default charset to build the string, so the bytes must have been written
     * in a compatible encoding.
     */
    public static String convertAuthToString(byte[] rawAuth) {
        return new String(rawAuth);
    }

    static {

        // names for customer facing strings
        usTimeZoneNames = new ArrayList<>();
        // The order of these adds fixes the indexes: Pacific 0, Mountain 1, Central 2, Eastern 3,
        // Alaska 4, Hawaii 5.
        usTimeZoneNames.add("Pacific Time (PT)");
        usTimeZoneNames.add("Mountain Time (MT)");
        usTimeZoneNames.add("Central Time (CT)");
        usTimeZoneNames.add("Eastern Time (ET)");
        usTimeZoneNames.add("Alaska Standard Time (AKST)");
        usTimeZoneNames.add("Hawaii-Aleutian Standard Time (HAST)");

        // names for config
        finderTimeZoneNames = new ArrayList<>();
        // Read once at class load, so the prefix cannot change for the life of the process.
        String prefix = Conf.needStr("TIME_ZONE_PREFIX");
        // Added in the same order as the customer names, so
        // getFinderTimeZone(getIndexOfTimeZone(name)) pairs them, e.g. "Central Time (CT)" gives
        // prefix + "Central".
        finderTimeZoneNames.add(prefix + "Pacific");
        finderTimeZoneNames.add(prefix + "Mountain");
        finderTimeZoneNames.add(prefix + "Central");
        finderTimeZoneNames.add(prefix + "Eastern");
        finderTimeZoneNames.add(prefix + "Alaska");
        finderTimeZoneNames.add(prefix + "Hawaii");

        // map from android timezone id to customer facing names
        timeZoneIdToCustomerName.put("America/Anchorage", "Alaska Standard Time (AKST)");
        timeZoneIdToCustomerName.put("US/Alaska", "Alaska Standard Time (AKST)");
        timeZoneIdToCustomerName.put("America/Adak", "Hawaii-Aleutian Standard Time (HAST)");
        timeZoneIdToCustomerName.put("America/New_York", "Eastern Time (ET)");
        timeZoneIdToCustomerName.put("US/East-Indiana", "Eastern Time (ET)");
        timeZoneIdToCustomerName.put("US/Eastern", "Eastern Time (ET)");
        timeZoneIdToCustomerName.put("US/US/Eastern", "Eastern Time (ET)");
        timeZoneIdToCustomerName.put("US/Michigan", "Eastern Time (ET)");
        timeZoneIdToCustomerName.put("America/Puerto_Rico", "Eastern Time (ET)");
        timeZoneIdToCustomerName.put("America/Eastern", "Eastern Time (ET)");
        timeZoneIdToCustomerName.put("America/Chicago", "Central Time (CT)");
        timeZoneIdToCustomerName.put("US/Central", "Central Time (CT)");
        timeZoneIdToCustomerName.put("US/US/US/US/US/Central", "Central Time (CT)");
        timeZoneIdToCustomerName.put("US/US/Central", "Central Time (CT)");
        timeZoneIdToCustomerName.put("America/Central", "Central Time (CT)");
        timeZoneIdToCustomerName.put("US/Indiana-Starke", "Central Time (CT)");
        timeZoneIdToCustomerName.put("America/Denver", "Mountain Time (MT)");
        timeZoneIdToCustomerName.put("America/Phoenix", "Mountain Time (MT)");
        timeZoneIdToCustomerName.put("US/Mountain", "Mountain Time (MT)");
        timeZoneIdToCustomerName.put("US/Arizona", "Mountain Time (MT)");
        timeZoneIdToCustomerName.put("America/Virgin", "Eastern Time (ET)");
        timeZoneIdToCustomerName.put("America/Los_Angeles", "Pacific Time (PT)");
        timeZoneIdToCustomerName.put("Pacific/Honolulu", "Hawaii-Aleutian Standard Time (HAST)");
        timeZoneIdToCustomerName.put("US/Pacific", "Pacific Time (PT)");
        timeZoneIdToCustomerName.put("US/US/Pacific", "Pacific Time (PT)");
        timeZoneIdToCustomerName.put("America/Adak", "Hawaii-Aleutian Standard Time (HAST)");
        timeZoneIdToCustomerName.put("US/Aleutian", "Hawaii-Aleutian Standard Time (HAST)");
        timeZoneIdToCustomerName.put("US/Hawaii", "Hawaii-Aleutian Standard Time (HAST)");
        timeZoneIdToCustomerName.put("US/US/Hawaii", "Hawaii-Aleutian Standard Time (HAST)");
        timeZoneIdToCustomerName.put("US/Hora est??ndar del Pac??fico", "Pacific Time (PT)");
        timeZoneIdToCustomerName.put("US/Hora est??ndar central", "Central Time (CT)");
        timeZoneIdToCustomerName.put("US/hora est??ndar central", "Central Time (CT)");
        timeZoneIdToCustomerName.put("US/Hawaii-Aleutian", "Hawaii-Aleutian Standard Time (HAST)");
        timeZoneIdToCustomerName.put("US/Hora est??ndar de Monta??a", "Mountain Time (MT)");
        timeZoneIdToCustomerName.put("US/GMT-10:00", "Hawaii-Aleutian Standard Time (HAST)");
    }

    /**
     * Returns the shared list itself, not a copy, so any change a caller makes alters every later
     * lookup.
     */
    public static @NonNull
    ArrayList<String> getUSTimeZones() {
        return usTimeZoneNames;
    }

    /**
     * Valid indexes are 0 to 5; anything else, including the -1 that getIndexOfTimeZone returns
     * for an unknown name, throws IndexOutOfBoundsException.
     */
    public static @NonNull
    String getFinderTimeZone(int index) {
        return finderTimeZoneNames.get(index);
    }

    /**
     * Exact, case-sensitive match against the customer-facing names; returns -1 when none matches.
     */
    public static int getIndexOfTimeZone(String timeZone) {
        return usTimeZoneNames.indexOf(timeZone);
    }

    /**
     * Picks a ZIP code from the first letter of the device zone's customer-facing name, e.g.
     * default zone "America/Chicago" maps to "Central Time (CT)", its 'C' selects "47579". The six
     * names start with six different letters, so one character is enough. A device zone missing
     * from the map gives null.
     */
    public static @Nullable
    String getZipForFinder() {
        String zip = null;
        String timezone = getDefaultTimezoneName();
        if (timezone != null) {
            // Safe to read index 0 here because every value in the map is a non-empty name.
            switch (timezone.charAt(0)) {
                case 'P':
                    zip = "95460";
                    break;
                case 'M':
                    zip = "82840";
                    break;
                case 'C':
                    zip = "47579";
                    break;
                case 'E':
                    zip = "13326";
                    break;
                case 'H':
                    zip = "96785";
                    break;
                case 'A':
                    zip = "99574";
            }
        }

        return zip;
    }

    /**
     * Resolves the account's zone through DateUtil, then maps its ID; an unmapped ID yields ""
     * rather than null so the result can be shown directly.
     */
    @NonNull
    public static String getCustomerFacingTimezone(String accountId) {

        String lv2TimeZone = DateUtil.getAccountTimeZone(accountId).getID();
        String customerFacingName = timeZoneIdToCustomerName.get(lv2TimeZone);
        if (null == customerFacingName) {
            return "";
        } else
            return customerFacingName;

    }

    /**
     * Uses the device's current default zone, so the result follows any change in the system
     * time-zone setting.
     */
    private static @Nullable
    String getDefaultTimezoneName() {
        return timeZoneIdToCustomerName.get(TimeZone.getDefault().getID());
    }

    /**
     * The stored token may be in one of three shapes: a raw byte array, a TAuthToken wrapper, or a
     * String. Empty byte content yields null, and any other stored type, or nothing stored, also
     * yields null.
     */
    public static @Nullable
    String getCachedAuthSession() {

        Serializable storageObject = DataStore.getAuthToken();

        String authToken = null;

        // Any array type takes this branch and is treated as the raw session bytes.
        if (storageObject != null && storageObject.getClass().isArray()) {

            byte[] authTokenInByte = (byte[]) (byte[]) storageObject;
            // An empty array means no session, so null is returned instead of an empty string.
            if (authTokenInByte.length == 0)
                authToken = null;
            else
                authToken = convertAuthToString(authTokenInByte);

        } else if (storageObject instanceof TAuthToken) {
            // The wrapper's session ID is itself a byte array and goes through the same empty
            // check and charset conversion as the raw case.
            TAuthToken authTokenObject = (TAuthToken) storageObject;

            if (authTokenObject.getSessionId().length == 0)
                authToken = null;
            else
                authToken = convertAuthToString(authTokenObject.getSessionId());
        } else if (storageObject instanceof String) {
            // Returned unchanged, so an empty stored string comes back as "" rather than null.
            authToken = (String) storageObject;
        }

        return authToken;
    }

    /**
     * Copies field by field. The nullable notify flags become false when absent, and direction and
     * weekdays are mapped by enum name, so a name missing on the model side throws.
     */
    public static ScheduleCheck toScheduleCheck(TScheduleCheck tScheduleCheck) {
        ScheduleCheck result = new ScheduleCheck();

        result.setId(tScheduleCheck.getId());
        result.setAssetId(tScheduleCheck.getAssetId());
        result.setAlertDirection(toAlertDirection(tScheduleCheck.getDirection()));
        result.setTimeToFire(tScheduleCheck.getTimeToFire());
        result.setLandmarkId(tScheduleCheck.getLandmarkId());
        result.setNotifyParentViaEmail(convertBooleanToPrimative(tScheduleCheck.getNotifyParentViaEmail()));
        result.setNotifyParentViaSMS(convertBooleanToPrimative(tScheduleCheck.getNotifyParentViaSMS()));
        result.setNotifyParentViaPush(convertBooleanToPrimative(tScheduleCheck.getNotifyParentViaPush()));
        result.setNotifyThirdPartyViaEmail(convertBooleanToPrimative(tScheduleCheck.getNotifyThirdPartyViaEmail()));
        result.setThirdPartyEmail(tScheduleCheck.getThirdPartyEmail());
        result.setTimezone(tScheduleCheck.getTimezone());
        result.setWeekDaysToFire(toWeekdays(tScheduleCheck.getDaysToFire()));

        return result;
    }

    /**
     * Builds the add request: the id and timezone are not copied, and the flags pass through as
     * primitives.
     */
    public static TAddScheduleCheckRequest toTAddScheduleCheckRequest(ScheduleCheck scheduleCheck) {
        TAddScheduleCheckRequest result = new TAddScheduleCheckRequest();

        result.setAssetId(scheduleCheck.getAssetId());
        result.setDirection(toTAlertDirection(scheduleCheck.getAlertDirection()));
        result.setTimeToFire(scheduleCheck.getTimeToFire());
        result.setLandmarkId(scheduleCheck.getLandmarkId());
        result.setNotifyParentViaEmail(scheduleCheck.isNotifyParentViaEmail());
        result.setNotifyParentViaSMS(scheduleCheck.isNotifyParentViaSMS());
        result.setNotifyParentViaPush(scheduleCheck.isNotifyParentViaPush());
        result.setNotifyThirdPartyViaEmail(scheduleCheck.isNotifyThirdPartyViaEmail());
        result.setThirdPartyEmail(scheduleCheck.getThirdPartyEmail());
        result.setDaysToFire(toTweekdays(scheduleCheck.getWeekDaysToFire()));

        return result;
    }

    /**
     * Same mapping as the add request plus the id and timezone, for sending an existing check
     * back.
     */
    public static TScheduleCheck toTScheduleCheck(ScheduleCheck scheduleCheck) {
        TScheduleCheck result = new TScheduleCheck();

        result.setId(scheduleCheck.getId());
        result.setAssetId(scheduleCheck.getAssetId());
        result.setDirection(toTAlertDirection(scheduleCheck.getAlertDirection()));
        result.setTimeToFire(scheduleCheck.getTimeToFire());
        result.setLandmarkId(scheduleCheck.getLandmarkId());
        result.setNotifyParentViaEmail(scheduleCheck.isNotifyParentViaEmail());
        result.setNotifyParentViaSMS(scheduleCheck.isNotifyParentViaSMS());
        result.setNotifyParentViaPush(scheduleCheck.isNotifyParentViaPush());
        result.setNotifyThirdPartyViaEmail(scheduleCheck.isNotifyThirdPartyViaEmail());
        result.setThirdPartyEmail(scheduleCheck.getThirdPartyEmail());
        result.setTimezone(scheduleCheck.getTimezone());
        result.setDaysToFire(toTweekdays(scheduleCheck.getWeekDaysToFire()));

        return result;
    }

    /**
     * A null response gives an empty list, never null; items keep their order.
     */
    public static List<ScheduleCheck> toScheduleCheckList(TScheduleCheckList listItemsResponse) {

        List<ScheduleCheck> result = new ArrayList<>();

        if (listItemsResponse != null) {
            for (TScheduleCheck scheduleCheck : listItemsResponse.getItems()) {
                result.add(toScheduleCheck(scheduleCheck));
            }
        }
        return result;

    }

    /**
     * Matches on the model constant's string form, so the two enums must share value names; a null
     * direction throws NullPointerException.
     */
    public static TAlertDirection toTAlertDirection(AlertDirection direction) {
        return TAlertDirection.fromValue(direction.toString());
    }

    /**
     * valueOf throws IllegalArgumentException if no model constant has that name.
     */
    public static AlertDirection toAlertDirection(TAlertDirection tDirection) {
        return AlertDirection.valueOf(tDirection.toString());
    }

    /**
     * Keeps the input order and any duplicates; a null collection throws NullPointerException.
     */
    public static List<TWeekday> toTweekdays(Collection<Weekday> dates) {
        List<TWeekday> result = new ArrayList<>();

        for (Weekday d : dates) {
            result.add(TWeekday.fromValue(d.name()));
        }
        return result;
    }

    /**
     * Mirror of toTweekdays using Weekday.valueOf, so a transfer weekday with no matching model
     * name throws.
     */
    public static Collection<Weekday> toWeekdays(Collection<TWeekday> tDates) {
        List<Weekday> result = new ArrayList<>();

        for (TWeekday d : tDates) {
            result.add(Weekday.valueOf(d.name()));
        }
        return result;
    }

    /**
     * null and FALSE both give false; only TRUE gives true, so absent flags never turn
     * notifications on.
     */
    public static boolean convertBooleanToPrimative(Boolean booleanIn) {
        return Boolean.TRUE.equals(booleanIn);
    }

    /**
     * Null in gives null out, the rule shared by each single-object converter below.
     */
    public static @Nullable Accuracy toAccuracy(TAccuracy tAccuracy) {

        if (tAccuracy == null)
            return null;

        Accuracy accuracy = new Accuracy();

        accuracy.setAngle(tAccuracy.getAngle());
        accuracy.setConfidence(tAccuracy.getConfidence());
        accuracy.setMajorRadius(tAccuracy.getMajorRadius());
        accuracy.setMinorRadius(tAccuracy.getMinorRadius());

        return accuracy;

    }

    public static @Nullable Address toAddress(TAddress tAddress) {

        if (tAddress == null)
            return null;

        Address address = new Address();
        address.setStreetaddr(tAddress.getStreetaddr());
        address.setCity(tAddress.getCity());
        address.setState(tAddress.getState());
        address.setZipcode(tAddress.getZipcode());

        return address;
    }

    /**
     * Copies only the landmark and schedule-check fields; anything else on the event is dropped.
     */
    public static @Nullable ScheduleCheckEvent toScheduleCheckEvent(TScheduleCheckEvent tScheduleCheckEvent) {

        if (tScheduleCheckEvent == null)
            return null;

        ScheduleCheckEvent scheduleCheckEvent = new ScheduleCheckEvent();

        scheduleCheckEvent.setLandmarkId(tScheduleCheckEvent.getLandmarkId());
        scheduleCheckEvent.setLandmarkName(tScheduleCheckEvent.getLandmarkName());
        scheduleCheckEvent.setNearLandmark(tScheduleCheckEvent.getNearLandmark());
        scheduleCheckEvent.setScheduleCheckId(tScheduleCheckEvent.getScheduleCheckId());

        return scheduleCheckEvent;
    }

    public static @Nullable OnDemandLocateEvent toOnDemandLocateEvent(TOnDemandLocateEvent tOnDemandLocateEvent) {

        if (tOnDemandLocateEvent == null)
            return null;

        // Only the requested time is carried over.
        return new OnDemandLocateEvent(tOnDemandLocateEvent.getRequestedTime());
    }

    public static @Nullable LongLat toLongLat(TLongLat tLongLat) {

        if (tLongLat == null)
            return null;

        // The model constructor takes longitude first, then latitude.
        return new LongLat(tLongLat.getLongitude(), tLongLat.getLatitude());
    }

    /**
     * The cast to long comes before the multiply, so seconds such as 1,700,000,000 become
     * 1,700,000,000,000 ms without int overflow. Each nested part is converted separately and may
     * be null.
     */
    public static @Nullable LocateData toLocateData(TLocateData tData) {
        if (tData == null) {
            return null;
        }

        // observed time is in seconds
        return new LocateData(
                new Date((long) tData.getObservedTime() * 1000),
                toLongLat(tData.getLongLat()),
                toAccuracy(tData.getAccuracy()),
                toAddress(tData.getReverseGeocodedAddress()));

    }

    /**
     * An error with no code is treated as no error, so a LocateError never holds a null code.
     */
    public static @Nullable LocateError toLocateError(TLocateError tError) {
        if (tError == null || tError.getLocationErrorCode() == null) {
            return null;
        }

        // The code's string form is stored; toTLocateError reverses it with valueOf, so the two
        // must stay in step.
        return new LocateError(tError.getLocationErrorCode().toString());
    }

    /**
     * A missing container still gives a history entry, with null data and null error; the recorded
     * date goes from seconds to milliseconds.
     */
    public static @Nullable LocationHistory toLocationHistory(TLocationEvent tEvent) {
        if (tEvent == null) {
            return null;
        }
        LocateData data = null;
        LocateError locateError = null;
        if (tEvent.getData() != null) {
            data = toLocateData(tEvent.getData().getLocateData());
            locateError = toLocateError(tEvent.getData().getLocateError());
        }
        LocationHistory location = new LocationHistory(tEvent.getAssetId(), tEvent
                .getAssetName(), new Date((long) tEvent.getDateRecorded() * 1000),
                data, locateError);
        return location;
    }

    /**
     * Dividing by 1000 truncates, e.g. 1,500 ms becomes 1 s, so a round trip drops sub-second
     * precision.
     */
    public static @Nullable TLocationEvent toTLocationEvent(LocationHistory location) {

        if (location == null)
            return null;

        TLocationEvent event = new TLocationEvent();
        event.setAssetId(location.getAssetId());
        event.setAssetName(location.getAssetName());
        // Only locate data goes into the container; the history's error is not copied.
        event.setData(toTLocateContainer(location));
        // A null recorded date would throw NullPointerException here.
        event.setDateRecorded(location.getRecordedDate().getTime() / 1000);

        return event;
    }

    /**
     * Builds the container from the whole history but sets locate data alone.
     */
    public static @Nullable TLocateContainer toTLocateContainer(LocationHistory location) {

        if (location == null)
            return null;

        TLocateContainer tData = new TLocateContainer();
        tData.setLocateData(toTLocateData(location.getLocateData()));

        return tData;
    }

    /**
     * Observed time is truncated to whole seconds, like the recorded date.
     */
    public static @Nullable TLocateData toTLocateData(LocateData data) {

        if (data == null)
            return null;

        TLocateData tData = new TLocateData();
        tData.setAccuracy(toTAccuracy(data.getAccuracy()));
        tData.setLongLat(toTLongLat(data.getLongLat()));
        tData.setReverseGeocodedAddress(toTAddress(data.getReverseGeocodedAddress()));
        tData.setObservedTime(data.getObservedTime().getTime() / 1000);

        return tData;
    }

    /**
     * Copies the four ellipse fields one for one, mirroring toAccuracy.
     */
    public static @Nullable TAccuracy toTAccuracy(Accuracy accuracy) {

        if (accuracy == null)
            return null;

        TAccuracy tAccuracy = new TAccuracy();
        tAccuracy.setAngle(accuracy.getAngle());
        tAccuracy.setConfidence(accuracy.getConfidence());
        tAccuracy.setMajorRadius(accuracy.getMajorRadius());
        tAccuracy.setMinorRadius(accuracy.getMinorRadius());

        return tAccuracy;
    }

    /**
     * Sets latitude and longitude by name, so the argument order of the model constructor does not
     * matter here.
     */
    public static @Nullable TLongLat toTLongLat(LongLat longLat) {

        if (longLat == null)
            return null;

        TLongLat tLongLat = new TLongLat();

        tLongLat.setLatitude(longLat.getLatitude());
        tLongLat.setLongitude(longLat.getLongitude());

        return tLongLat;
    }

    /**
     * Copies the four address fields as they are, mirroring toAddress.
     */
    public static @Nullable TAddress toTAddress(Address address) {

        if (address == null)
            return null;

        TAddress tAddress = new TAddress();
        tAddress.setStreetaddr(address.getStreetaddr());
        tAddress.setCity(address.getCity());
        tAddress.setState(address.getState());
        tAddress.setZipcode(address.getZipcode());

        return tAddress;
    }

    /**
     * valueOf throws IllegalArgumentException if the stored string is not a constant name of the
     * transfer error-code enum.
     */
    public static @Nullable TLocateError toTLocateError(LocateError locateError) {

        if (locateError == null)
            return null;

        TLocateError tError = new TLocateError();
        tError.setLocationErrorCode(TLocationErrorCode.valueOf(locateError.getLocationError()));

        return tError;
    }

    /**
     * Converts each event in order; a null event in the list becomes a null entry rather than
     * being skipped. A null item list gives a holder with an empty history.
     */
    public static @Nullable HistoryHolder toHistoryHolder(TLocationEventList locationEvents) {

        List<LocationHistory> history = new ArrayList<>();
        if (locationEvents.getItems() != null && locationEvents.getItems().size() >= 0) {
            for (TLocationEvent tEvent : locationEvents.getItems()) {
                history.add(toLocationHistory(tEvent));
            }
        }

        HistoryHolder holder = new HistoryHolder();
        // The holder takes this list directly as its history field.
        holder.history = history;

        return holder;
    }

}
