/*
 * Models the data section of a push message. Gson fills the fields from the JSON keys named in
 * SerializedName, and the class can pass between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor move the ten fields in one fixed order, and Android calls CREATOR to
 * rebuild an instance from a Parcel. The public constructor builds a simple-locate message for one
 * asset id.
 */
package com.fenlazo.finder.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushMessageDataSection implements Parcelable {

    /**
     * Expose marks each field for inclusion when Gson is configured to serialize only exposed
     * fields.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The flags and asset id are boxed, so a key absent from the JSON stays null instead of
     * defaulting to false or 0.
     */
    @SerializedName("locate_successful")
    @Expose
    private Boolean locateSuccessful;
    @SerializedName("landmarkless")
    @Expose
    private Boolean landmarkless;
    @SerializedName("near_landmark")
    @Expose
    private Boolean nearLandmark;
    @SerializedName("asset_id")
    @Expose
    private Integer assetId;
    @SerializedName("survey_title")
    @Expose
    private String surveyTitle;
    @SerializedName("survey_hash")
    @Expose
    private String surveyHash;
    @SerializedName("carrot")
    @Expose
    private String carrot;
    @SerializedName("usertype")
    @Expose
    private String usertype;
    @SerializedName("cta")
    @Expose
    private String cta;

    /**
     * Sets the type to "SIMPLE_LOCATE" and leaves every other field except assetId null.
     */
    public PushMessageDataSection(Integer assetId) {
        this.assetId = assetId;
        this.type = "SIMPLE_LOCATE";
    }

    public Boolean getNearLandmark() {
        return nearLandmark;
    }

    public void setNearLandmark(Boolean nearLandmark) {
        this.nearLandmark = nearLandmark;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public String getCarrot() {
        return carrot;
    }

    public void setCarrot(String carrot) {
        this.carrot = carrot;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public Boolean getLandmarkless() {
        return landmarkless;
    }

    public void setLandmarkless(Boolean landmarkless) {
        this.landmarkless = landmarkless;
    }

    public Boolean getLocateSuccessful() {
        return locateSuccessful;
    }

    public void setLocateSuccessful(Boolean locateSuccessful) {
        this.locateSuccessful = locateSuccessful;
    }

    public String getSurveyHash() {
        return surveyHash;
    }

    public void setSurveyHash(String surveyHash) {
        this.surveyHash = surveyHash;
    }

    public String getSurveyTitle() {
        return surveyTitle;
    }

    public void setSurveyTitle(String surveyTitle) {
        this.surveyTitle = surveyTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because a Parcel carries no field names. Swapping two writes would shift every later
        // value.
        dest.writeString(type);
        // writeValue is used for the boxed fields because it records a type tag and keeps null,
        // which writeBoolean or writeInt cannot express.
        dest.writeValue(locateSuccessful);
        dest.writeValue(landmarkless);
        dest.writeValue(nearLandmark);
        dest.writeValue(assetId);
        dest.writeString(surveyTitle);
        dest.writeString(surveyHash);
        dest.writeString(carrot);
        dest.writeString(usertype);
        dest.writeString(cta);
    }

    public static final Parcelable.Creator<PushMessageDataSection> CREATOR = new Parcelable.Creator<PushMessageDataSection>() {
        @Override
        public PushMessageDataSection createFromParcel(Parcel source) {
            return new PushMessageDataSection(source);
        }

        @Override
        public PushMessageDataSection[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new PushMessageDataSection[size];
        }
    };

    protected PushMessageDataSection(Parcel in) {
        this.type = in.readString();
        // Each readValue call returns the Object written by the matching writeValue, including
        // null, and the cast restores its boxed type.
        this.locateSuccessful = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.landmarkless = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.nearLandmark = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.assetId = (Integer)in.readValue(Integer.class.getClassLoader());
        this.surveyTitle = in.readString();
        this.surveyHash = in.readString();
        this.carrot = in.readString();
        this.usertype = in.readString();
        this.cta = in.readString();
    }

}
