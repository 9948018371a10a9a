/*
 * Records one location result for an asset at a recorded date, with optional locate data, error,
 * landmark name and scheduled check event. The shorter constructors delegate to the full one and
 * fill the missing values with zero or null. Equality and hashing cover all seven fields.
 * compareTo orders records by recorded date, then asset id, then their toString text, and returns
 * 0 for equal records.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;
import java.util.Date;

public class LocationHistory implements HistoryObjectTypeIdentifier<LocationHistory>, Serializable {

    private static final long serialVersionUID = -5629711099659554995L;

    private long mAssetId;

    private String mAssetName;

    private Date mDateRecorded;

    private LocateData mResult;

    private LocateError mLocateError;

    private String mLandmarkName;

    private ScheduleCheckEvent mScheduleCheckEvent;

    /**
     * Leaves every field at zero or null, so compareTo treats the missing date as the earliest
     * possible time.
     */
    public LocationHistory() {
        this(0, null, null, null, null);
    }

    /**
     * Leaves the schedule check event null; the landmark name is set only through setLandmarkName.
     */
    public LocationHistory(long assetId, String assetName, Date dateRecorded, LocateData result, LocateError locateError) {
        this(assetId, assetName, dateRecorded, result, locateError, null);
    }

    public LocationHistory(long assetId, String assetName, Date dateRecorded, LocateData result, LocateError locateError, ScheduleCheckEvent scheduleCheckEvent) {
        mAssetId = assetId;
        mAssetName = assetName;
        mDateRecorded = dateRecorded;
        mResult = result;
        mLocateError = locateError;
        mScheduleCheckEvent = scheduleCheckEvent;
    }

    public String getAssetName() {
        return mAssetName;
    }

    public void setAssetName(String assetName) {
        mAssetName = assetName;
    }

    public LocateData getLocateData() {
        return mResult;
    }

    public LocateError getLocateError() {
        return mLocateError;
    }

    public void setLocateData(LocateData locateData) {
        this.mResult = locateData;
    }

    public void setLocateError(LocateError locateError) {
        this.mLocateError = locateError;
    }

    public Date getRecordedDate() {
        return mDateRecorded;
    }

    public void setRecordedDate(Date recordedDate) {
        mDateRecorded = recordedDate;
    }

    public long getAssetId() {
        return mAssetId;
    }

    public void setAssetId(long assetId) {
        mAssetId = assetId;
    }

    public String getLandmarkName() {
        return mLandmarkName;
    }

    public ScheduleCheckEvent getScheduleCheckEvent() {
        return mScheduleCheckEvent;
    }

    public void setScheduleCheckEvent(ScheduleCheckEvent mScheduleCheckEvent) {
        this.mScheduleCheckEvent = mScheduleCheckEvent;
    }

    public void setLandmarkName(String landmarkName) {
        mLandmarkName = landmarkName;
    }

    @Override
    public int compareTo(LocationHistory another) {
        // This check runs before the null test, but equals returns false for null, so a null
        // argument falls through to the next check and sorts after this record.
        if (equals(another)) {
            return 0;
        }
        if (another == null) {
            return -1;
        }
        // A null date becomes Long.MIN_VALUE, which places undated records before dated ones. For
        // example, dates of 1000 and 2000 ms give -1.
        long thisTime = mDateRecorded != null ? mDateRecorded.getTime() : Long.MIN_VALUE;
        long otherTime = another.mDateRecorded != null ? another.mDateRecorded.getTime() : Long.MIN_VALUE;
        if (thisTime != otherTime) {
            // Uses a comparison instead of subtracting the times, because a difference taken
            // against Long.MIN_VALUE could overflow.
            return thisTime < otherTime ? -1 : 1;
        }
        if (mAssetId != another.mAssetId) {
            return mAssetId < another.mAssetId ? -1 : 1;
        }
        // Breaks any remaining tie on the full text form from toString, which lists every field
        // that equals compares.
        return toString().compareTo(another.toString());
    }

    @Override
    public Type getType() {
        return Type.HISTORY_ITEM;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationHistory)) {
            return false;
        }
        LocationHistory that = (LocationHistory) o;
        // Compares all seven fields in a null-safe way: two nulls count as equal, and any subclass
        // instance passes the instanceof test.
        return mAssetId == that.mAssetId && (mAssetName != null ? mAssetName
                .equals(that.mAssetName)
                : that.mAssetName == null) && (mDateRecorded != null ? mDateRecorded
                .equals(that.mDateRecorded)
                : that.mDateRecorded == null)
                && (mResult != null ? mResult.equals(that.mResult) : that.mResult == null) && (mLocateError != null ? mLocateError
                .equals(that.mLocateError)
                : that.mLocateError == null)
                && (mLandmarkName != null ? mLandmarkName.equals(that.mLandmarkName) : that.mLandmarkName == null)
                && (mScheduleCheckEvent != null ? mScheduleCheckEvent.equals(that.mScheduleCheckEvent) : that.mScheduleCheckEvent == null);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, as Long.hashCode
        // does; an id of 5 yields 5. Each further field is mixed in with the factor 31, using 0
        // for null, so equal records hash equally.
        int result = (int) (mAssetId ^ (mAssetId >>> 32));
        result = 31 * result + (mAssetName != null ? mAssetName.hashCode() : 0);
        result = 31 * result + (mDateRecorded != null ? mDateRecorded.hashCode() : 0);
        result = 31 * result + (mResult != null ? mResult.hashCode() : 0);
        result = 31 * result + (mLocateError != null ? mLocateError.hashCode() : 0);
        result = 31 * result + (mLandmarkName != null ? mLandmarkName.hashCode() : 0);
        result = 31 * result + (mScheduleCheckEvent != null ? mScheduleCheckEvent.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "[LocationHistory=mAssetId: " + mAssetId
                + ", mAssetName: " + mAssetName
                + ", mDateRecorded: " + mDateRecorded
                + ", mResult: " + mResult
                + ", mLocateError: " + mLocateError
                + ", mLandmarkName: " + mLandmarkName
                + ", mScheduleCheckEvent: " + mScheduleCheckEvent
                + "]";
    }


}
