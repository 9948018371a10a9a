package com.fenlazo.finder.android.core.model;

import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.util.DateUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * A schedule check: on the given days at the given time the server checks whether the asset is
 * at (or away from) the landmark and notifies the parent.
 * <p>
 * The time (seconds after midnight) and the days are kept as the server has them, in the Finder
 * timezone: the schedule's own timezone, or the account's while the schedule has none (an add
 * request carries no timezone; the server gives it the account's). The display accessors convert
 * them to and from the account's timezone (the device's while no account data is cached).
 */
public class ScheduleCheck implements ObjectTypeIdentifier<ScheduleCheck>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 86,400 seconds. setTimeToFireInDisplayTimezone keeps timeToFire within [0, 86,400);
     * setTimeToFire stores any value as given.
     */
    private static final int DAY_SECONDS = 24 * 60 * 60;

    private long id;
    private long assetId;
    private long landmarkId;
    private Set<Weekday> weekDaysToFire;
    private int timeToFire;
    private boolean notifyParentViaEmail;
    private boolean notifyParentViaSMS;
    private boolean notifyParentViaPush;
    private boolean notifyThirdPartyViaEmail;
    private String thirdPartyEmail;
    private String timezone;
    private AlertDirection alertDirection;

    public ScheduleCheck() {
    }

    public ScheduleCheck(long id, long assetId, long landmarkId, Collection<Weekday> weekDaysToFire, int timeToFire,
                         boolean notifyParentViaEmail, boolean notifyParentViaSMS, boolean notifyParentViaPush,
                         boolean notifyThirdPartyViaEmail, String thirdPartyEmail, String timezone,
                         AlertDirection alertDirection) {
        this.id = id;
        this.assetId = assetId;
        this.landmarkId = landmarkId;
        // A shift by 0 copies the days into a new EnumSet, so later changes to the caller's
        // collection do not reach this check; null stays null.
        this.weekDaysToFire = shift(weekDaysToFire, 0);
        this.timeToFire = timeToFire;
        this.notifyParentViaEmail = notifyParentViaEmail;
        this.notifyParentViaSMS = notifyParentViaSMS;
        this.notifyParentViaPush = notifyParentViaPush;
        this.notifyThirdPartyViaEmail = notifyThirdPartyViaEmail;
        this.thirdPartyEmail = thirdPartyEmail;
        this.timezone = timezone;
        this.alertDirection = alertDirection;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public long getLandmarkId() {
        return landmarkId;
    }

    public void setLandmarkId(long landmarkId) {
        this.landmarkId = landmarkId;
    }

    public AlertDirection getAlertDirection() {
        return alertDirection;
    }

    public void setAlertDirection(AlertDirection alertDirection) {
        this.alertDirection = alertDirection;
    }

    public boolean isNotifyParentViaEmail() {
        return notifyParentViaEmail;
    }

    public boolean getNotifyParentViaEmail() {
        return notifyParentViaEmail;
    }

    public void setNotifyParentViaEmail(boolean notifyParentViaEmail) {
        this.notifyParentViaEmail = notifyParentViaEmail;
    }

    public boolean isNotifyParentViaSMS() {
        return notifyParentViaSMS;
    }

    public boolean getNotifyParentViaSMS() {
        return notifyParentViaSMS;
    }

    public void setNotifyParentViaSMS(boolean notifyParentViaSMS) {
        this.notifyParentViaSMS = notifyParentViaSMS;
    }

    public boolean isNotifyParentViaPush() {
        return notifyParentViaPush;
    }

    public boolean getNotifyParentViaPush() {
        return notifyParentViaPush;
    }

    public void setNotifyParentViaPush(boolean notifyParentViaPush) {
        this.notifyParentViaPush = notifyParentViaPush;
    }

    public boolean isNotifyThirdPartyViaEmail() {
        return notifyThirdPartyViaEmail;
    }

    public boolean getNotifyThirdPartyViaEmail() {
        return notifyThirdPartyViaEmail;
    }

    public void setNotifyThirdPartyViaEmail(boolean notifyThirdPartyViaEmail) {
        this.notifyThirdPartyViaEmail = notifyThirdPartyViaEmail;
    }

    public String getThirdPartyEmail() {
        return thirdPartyEmail;
    }

    public void setThirdPartyEmail(String thirdPartyEmail) {
        this.thirdPartyEmail = thirdPartyEmail;
    }

    public int getTimeToFire() {
        return timeToFire;
    }

    public void setTimeToFire(int timeToFire) {
        this.timeToFire = timeToFire;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Set<Weekday> getWeekDaysToFire() {
        return weekDaysToFire;
    }

    public void setWeekDaysToFire(Collection<Weekday> weekDaysToFire) {
        // Copies like the constructor; the days given are taken as Finder-timezone days, not
        // display days.
        this.weekDaysToFire = shift(weekDaysToFire, 0);
    }

    public int getTimeToFireInFinderTimezone() {
        return timeToFire;
    }

    public Set<Weekday> getWeekdaysToFireInFinderTimezone() {
        return weekDaysToFire;
    }

    public String getFinderTimezoneString() {
        // While timezone is null this names the device's default zone.
        return timezone != null ? timezone : TimeZone.getDefault().getID();
    }

    public int getTimeToFireInDisplayTimezone() {
        // Example: 82,800 (23:00) plus an offset of 3,600 gives 86,400; dayShift is then 1, so the
        // result is 0, midnight of the next day.
        int time = timeToFire + displayOffset();
        return time - dayShift() * DAY_SECONDS;
    }

    /**
     * Keeps the displayed days: they are stored again for the new time.
     */
    public void setTimeToFireInDisplayTimezone(int timeToFireInDisplayTimezone) {
        // The displayed days are read before timeToFire changes, because their day shift depends
        // on the old time.
        Set<Weekday> days = getWeekdaysToFireInDisplayTimezone();
        int time = timeToFireInDisplayTimezone - displayOffset();
        // Floor-based modulo keeps the result within [0, 86,400) even for negative times; example:
        // -3,600 becomes 82,800.
        timeToFire = time - (int) Math.floor(time / (double) DAY_SECONDS) * DAY_SECONDS;
        // Stores the days again under the new time's day shift, so a time that crosses midnight
        // moves the stored days.
        setWeekdaysToFireInDisplayTimezone(days);
    }

    public Set<Weekday> getWeekdaysToFireInDisplayTimezone() {
        // Example: with a day shift of 1 a stored SUNDAY is shown as MONDAY.
        return shift(weekDaysToFire, dayShift());
    }

    public void setWeekdaysToFireInDisplayTimezone(Collection<Weekday> days) {
        // The inverse of the getter's shift, using the current time's day shift.
        weekDaysToFire = shift(days, -dayShift());
    }

    /**
     * Seconds from the Finder timezone's wall clock to the account's, at this moment.
     */
    private int displayOffset() {
        // A check without its own timezone is in the account's, so no conversion is applied.
        if (timezone == null) {
            return 0;
        }
        // Both offsets are taken at this instant, so the result can change across a
        // daylight-saving switch.
        long now = System.currentTimeMillis();
        AccountData account = AccountDataManager.cachedAccountData();
        // Falls back to the device's zone when no account data, or no account timezone, is cached.
        TimeZone display = account != null && account.getTimeZoneString() != null
                ? DateUtil.getAccountTimeZone(account.getTimeZoneString()) : TimeZone.getDefault();
        // getOffset gives milliseconds; example: display at UTC+1 and Finder at UTC gives
        // (3,600,000 - 0) / 1000 = 3,600 seconds.
        return (display.getOffset(now) - TimeZone.getTimeZone(timezone).getOffset(now)) / 1000;
    }

    /**
     * By how many days the fire time moves when shown in the account's timezone: -1, 0 or 1.
     */
    private int dayShift() {
        // Floor rather than integer division, so a negative sum gives -1; example: 1,800 - 3,600 =
        // -1,800 gives -1.
        return (int) Math.floor((timeToFire + displayOffset()) / (double) DAY_SECONDS);
    }

    /**
     * A copy of the days, each moved by the given number of days.
     */
    private static Set<Weekday> shift(Collection<Weekday> days, int by) {
        if (days == null) {
            return null;
        }
        Weekday[] all = Weekday.values();
        // The EnumSet keeps the days in Weekday order and drops duplicates of the given
        // collection.
        Set<Weekday> shifted = EnumSet.noneOf(Weekday.class);
        for (Weekday day : days) {
            // The double modulo keeps the index within 0..6 for negative shifts; example: MONDAY
            // (0) shifted by -1 gives (-1 % 7 + 7) % 7 = 6, SUNDAY.
            shifted.add(all[((day.ordinal() + by) % all.length + all.length) % all.length]);
        }
        return shifted;
    }

    /**
     * The schedule check itself, for putting it into an Intent.
     */
    public Serializable getSerializable() {
        return this;
    }

    @Override
    public Type getType() {
        return Type.SCHEDULE_CHECK;
    }

    @Override
    public ScheduleCheck copy() {
        // The constructor copies the day set, so the copy does not share it with this check.
        return new ScheduleCheck(id, assetId, landmarkId,
                weekDaysToFire, timeToFire,
                notifyParentViaEmail, notifyParentViaSMS, notifyParentViaPush, notifyThirdPartyViaEmail,
                thirdPartyEmail, timezone, alertDirection);
    }

    /**
     * Orders by the time of day the check fires, as displayed.
     */
    @Override
    public int compareTo(ScheduleCheck another) {
        // Display times depend on the current instant and the cached account timezone, so an order
        // computed now may differ later.
        int time = getTimeToFireInDisplayTimezone();
        int otherTime = another.getTimeToFireInDisplayTimezone();
        // Checks firing at the same displayed time compare as 0 whatever their other fields,
        // unlike equals.
        return time < otherTime ? -1 : (time == otherTime ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScheduleCheck && Arrays.equals(fields(), ((ScheduleCheck) o).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    private Object[] fields() {
        // Time and days compare as stored, in the Finder timezone; the timezone itself also takes
        // part, so the same moment kept in two zones is unequal.
        return new Object[]{id, assetId, landmarkId, weekDaysToFire, timeToFire, notifyParentViaEmail,
                notifyParentViaSMS, notifyParentViaPush, notifyThirdPartyViaEmail, thirdPartyEmail, timezone,
                alertDirection};
    }
}
