/*
 * Serializable model of one tracked asset: display name, photo, phone number, id, location data,
 * status and several timestamps. Identity for equals and hashCode is the id plus the phone number,
 * while checkAssetsEqulity is a separate comparison of invite date, id, display name and status.
 * compareTo orders by display name and puts names that are valid phone numbers last. getName
 * truncates the stored name to a configured length and falls back to the phone number, and copy
 * carries over only part of the fields.
 */
package com.fenlazo.finder.android.core.model;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FormatUtil;
import com.fenlazo.util.java.Conf;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Asset implements ObjectTypeIdentifier<Asset>, Serializable {

    private static final long serialVersionUID = 6495852838318561248L;
    private String mName;
    private Bitmap mPhoto;
    /**
     * -1 until setId is called.
     */
    private long mChildId = -1;
    /**
     * Starts empty rather than null, and equals and getName both read it.
     */
    public String mPhoneNumber = "";
    private LocateData mLocateData;
    private AssetStatus mStatus;
    private AssetStatus mLastStatus;
    private List<Long> mScheduleCheckIds;
    private Date mLastLocatedTime;
    private Date mLastLocationRequestTime;
    private Date mLastStatusUpdatedDate;
    private Date lastSendInviteDate;
    private boolean isBadgeLoaded;

    public Asset() {
    }

    public boolean nameExists() {
        return mName != null && mName.trim().length() != 0;
    }

    public String getName() {
        String name = "";
        if (mName != null && mName.trim().length() != 0) {
            // Default maximum is 14 when the config has no CHILD_NAME_MAX_LENGTH.
            int max = Conf.getInt("CHILD_NAME_MAX_LENGTH", 14);
            if(mName.length() > max) {
                // Truncation overwrites mName itself, so the cut is permanent; for example
                // "Alexandra Johnson" (17 chars) with max 14 is stored as "Alexandra John". The
                // length check counts leading and trailing spaces, and trimming happens after the
                // cut.
                mName = mName.substring(0, max);
            }
            name = mName.trim();
        } else if (mPhoneNumber != null) {
            // A blank name falls back to the phone number, and to "" if that is null, so getName
            // never returns null.
            name = mPhoneNumber;
        }
        return name;
    }

    public String getConsistentName() {
        String name = getName();
        // Keeps only digits; if they equal the phone number, the name is a phone number and is
        // reformatted, e.g. "(555) 123-4567" with phone "5551234567".
        String r = name.replaceAll("[^0-9]", "");
        if(r.equals(mPhoneNumber)) {
            name = Utils.formatNumberWithoutStateCode(r);
        }
        return name;
    }

    public void setName(String names) {
        mName = names;
    }

    public Bitmap getPhoto() {
        // A recycled bitmap is treated as no photo.
        Bitmap image = (mPhoto != null && !mPhoto.isRecycled()) ? mPhoto : null;
        return image;
    }

    public void setPhoto(Bitmap bitmap) {
        this.mPhoto = bitmap;
    }

    public AssetStatus getStatus() {
        if (mStatus == null) {
            // A null status is reported as NOT_LOCATED, but setStatus compares against the raw
            // field, so setStatus(NOT_LOCATED) on a fresh asset returns true.
            return AssetStatus.NOT_LOCATED;
        }
        return mStatus;
    }

    /**
     * Set the status and return true if it changed, false otherwise.
     *
     * @param status the new status to set
     * @return true if it is has changed, false otherwise.
     */
    public boolean setStatus(AssetStatus status) {
        boolean changed = (mStatus != status);
        mStatus = status;
        return changed;
    }

    public long getId() {
        return mChildId;
    }

    public void setId(long id) {
        mChildId = id;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public LocateData getLocateData() {
        return mLocateData;
    }

    public void setLocateData(LocateData locateData) {
        mLocateData = locateData;
    }

    public void setLastStatus(AssetStatus status) {
        mLastStatus = status;
    }

    public AssetStatus getLastStatus() {
        return mLastStatus;
    }

    @Override
    public boolean equals(Object asset) {
        boolean eq = false;
        if (asset != null && asset instanceof Asset) {
            Asset a = (Asset)asset;
            // Name, status, photo and location are not compared; two assets are equal only when id
            // and phone number both match.
            eq = (a.getId() == mChildId &&
                    a.getPhoneNumber().equals(mPhoneNumber));
        }
        return eq;
    }

    /**
     * This is different than equality check. It only checks if important details of an asset are the same.
     */
    public boolean checkAssetsEqulity(Object a2){
        boolean eq = false;
        if(a2 instanceof Asset){
            Asset a22 = (Asset)a2;
            // The invite dates are compared with ==, so they match only when both are null or are
            // the same Date object; name and status use getName and getStatus, with their
            // fallbacks.
            if (lastSendInviteDate == a22.getLastResendRequestDate() && getId() == a22.getId() && getName().equals(a22.getName()) && getStatus().equals(a22.getStatus())) {
                eq = true;
            }
        }

        return eq;
    }

    /**
     * Names that are phone numbers sort after other names and by their number.
     * Other names sort non-letters before letters at the first position where they differ
     * in kind, then by natural string order.
     *
     * @param other asset to compare to
     */
    @Override
    public int compareTo(@NonNull Asset other) {
        String name = getName();
        String otherName = other.getName();

        if (name == null && otherName == null) {
            return 0;
        } else if(name == null) {
            return -1;
        } else if (otherName == null) {
            return 1;
        } else {

            // A name counts as numeric only if FormatUtil accepts it as a phone number; two such
            // names compare by their validated numbers.
            boolean nameVal = FormatUtil.isValidPhoneNumber(name);
            boolean otherNameVal = FormatUtil.isValidPhoneNumber(otherName);

            if(nameVal && otherNameVal) {
                return FormatUtil.getValidatedNumber(name).compareTo(FormatUtil.getValidatedNumber(otherName));
            } else if(nameVal) {
                // A phone-number name sorts after any other name.
                return 1;
            } else if(otherNameVal) {
                return -1;
            } else {

                // It comes here only if name and other name both are non-numbers

                final int nameLength = name.length();
                final int otherNameLength = otherName.length();

                // Compare char by char, letters against non-letters
                for(int i = 0; i < Math.min(nameLength, otherNameLength); i++) {

                    char thisChar = name.charAt(i);
                    char compareChar = otherName.charAt(i);

                    if(Character.isLetter(thisChar) && !Character.isLetter(compareChar)) {
                        // The first position where one char is a letter and the other is not
                        // decides the order, non-letters first; e.g. "1Bob" vs "Bob" gives -1 at
                        // index 0.
                        return 1;
                    } else if(!Character.isLetter(thisChar) && Character.isLetter(compareChar)) {
                        return -1;
                    }
                }
                // if either string runs out and above didnt verify, compare string format
                return name.compareTo(otherName);
            }
        }
    }

    @Override
    public ObjectTypeIdentifier.Type getType() {
        return ObjectTypeIdentifier.Type.ASSET;
    }

    public List<Long> getScheduleCheckIds() {
        return mScheduleCheckIds;
    }

    public void setScheduleCheckIds(List<Long> scheduleCheckIds) {
        mScheduleCheckIds = scheduleCheckIds;
    }

    @Override
    public Asset copy() {
        // Copies name as returned by getName (truncated, or the phone number if blank), id, photo
        // reference, phone, status (NOT_LOCATED if null) and badge flag; locate data, last status,
        // schedule check ids and all dates stay unset.
        Asset asset = new Asset();
        asset.setName(getName());
        asset.setId(getId());
        asset.setPhoto(getPhoto());
        asset.setPhoneNumber(getPhoneNumber());
        asset.setStatus(getStatus());
        asset.setBadgeLoaded(isBadgeLoaded());
        return asset;
    }

    public Date getLastLocatedTime() {
        return mLastLocatedTime;
    }

    public void setLastLocatedTime(Date lastLocatedTime) {
        mLastLocatedTime = lastLocatedTime;
    }

    public Date getLastLocationRequestTime() {
        return mLastLocationRequestTime;
    }

    public void setLastLocationRequestTime(Date lastLocationRequestTime) {
        mLastLocationRequestTime = lastLocationRequestTime;
    }

    public Date getLastStatusUpdatedDate() {
        return mLastStatusUpdatedDate;
    }

    public void setLastStatusUpdatedDate(Date lastStatusUpdatedDate){
        mLastStatusUpdatedDate = lastStatusUpdatedDate;
    }

    /**
     * If this asset has no locate data with an observed date, return MAX Long since
     * it has no location 'age'.
     */
    public long getLocationAgeInMillis() {
        // Long.MAX_VALUE when there is no observed time, so such assets count as oldest; otherwise
        // now minus observed time, e.g. observed 90 s ago gives 90000.
        return (getLocateData() == null || (getLocateData().getObservedTime() == null))
                ? Long.MAX_VALUE : System.currentTimeMillis() - getLocateData().getObservedTime().getTime();
    }

    public Date getLastResendRequestDate() {
        return lastSendInviteDate;
    }

    public void setLastResendRequestDate(Date lastSendInviteDate) {
        this.lastSendInviteDate = lastSendInviteDate;
    }

    public boolean isBadgeLoaded() {
        return isBadgeLoaded;
    }

    public void setBadgeLoaded(boolean isBadgeLoaded) {
        this.isBadgeLoaded = isBadgeLoaded;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // The hash uses the fields that equals compares: id and phone number.
        result = 31 * result + (int) (mChildId ^ (mChildId >>> 32));
        // A null phone number hashes as 0.
        result = 31 * result + (mPhoneNumber != null ? mPhoneNumber.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Asset{" +
                "mName='" + mName + '\'' +
                ", mPhoto=" + mPhoto +
                ", mChildId=" + mChildId +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mLocateData=" + mLocateData +
                ", mStatus=" + mStatus +
                ", mLastStatus=" + mLastStatus +
                ", mScheduleCheckIds=" + mScheduleCheckIds +
                ", mLastLocatedTime=" + mLastLocatedTime +
                ", mLastLocationRequestTime=" + mLastLocationRequestTime +
                ", mLastStatusUpdatedDate=" + mLastStatusUpdatedDate +
                ", lastSendInviteDate=" + lastSendInviteDate +
                ", isBadgeLoaded=" + isBadgeLoaded +
                '}';
    }
}
