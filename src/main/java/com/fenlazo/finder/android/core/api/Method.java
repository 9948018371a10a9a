/*
 * Enumerates the Finder API method names. Each constant carries a string spelled exactly like its
 * own name, and toString returns that string, so a constant can stand in wherever the method name
 * text is needed.
 */
package com.fenlazo.finder.android.core.api;

/**
 * Finder API method names
 */
public enum Method {
    /**
     * Constants are in case-sensitive alphabetical order except the last three, which are
     * appended; order affects ordinal() and values() but not the strings.
     */
    addAsset("addAsset"),
    addLandmark("addLandmark"),
    auth("auth"),
    cancelTrialAccount("cancelTrialAccount"),
    changeAccountDisplayName("changeAccountDisplayName"),
    changeAccountEmail("changeAccountEmail"),
    changeAssetName("changeAssetName"),
    changePassword("changePassword"),
    checkAddAssetEligibility("checkAddAssetEligibility"),
    checkLocationRequestStatus("checkLocationRequestStatus"),
    childCheckinRequest("childCheckinRequest"),
    chooseStockImage("chooseStockImage"),
    deleteAsset("deleteAsset"),
    deleteLandmark("deleteLandmark"),
    geocode("geocode"),
    getAccountAvailabilityInfo("getAccountAvailabilityInfo"),
    getAccountData("getAccountData"),
    getApiStatus("getApiStatus"),
    getAsset("getAsset"),
    getAssetImageData("getAssetImageData"),
    getAssets("getAssets"),
    getAssetsLastKnownLocation("getAssetsLastKnownLocation"),
    getCoordForZipcode("getCoordForZipcode"),
    getHistoryForAsset("getHistoryForAsset"),
    getInformationUrl("getInformationUrl"),
    getLandmarks("getLandmarks"),
    getLocationHistoryForAsset("getLocationHistoryForAsset"),
    getNonAddedPhones("getNonAddedPhones"),
    getScheduleChecks("getScheduleChecks"),
    getSignUpInfo("getSignUpInfo"),
    getSignupChildPhoneList("getSignupChildPhoneList"),
    getSignupPhoneDetails("getSignupPhoneDetails"),
    getStockImageData("getStockImageData"),
    getStockImageInfo("getStockImageInfo"),
    getUpdatedLoginInfo("getUpdatedLoginInfo"),
    promoteTempImageData("promoteTempImageData"),
    removeAssetFeature("removeAssetFeature"),
    requestAccount("requestAccount"),
    requestCredential("requestCredential"),
    requestLocation("requestLocation"),
    resendAssetFeatureRequestNotification("resendAssetFeatureRequestNotification"),
    resetPassword("resetPassword"),
    reverseGeocode("reverseGeocode"),
    signUp("signUp"),
    storeSurveyResponse("storeSurveyResponse"),
    submitLocationEvent("submitLocationEvent"),
    suspendAccount("suspendAccount"),
    unsuspendAccount("unsuspendAccount"),
    updateAsset("updateAsset"),
    updateLandmark("updateLandmark"),
    uploadCustomImageToTemp("uploadCustomImageToTemp"),
    validatePassword("validatePassword"),
	sendSparkleAppSMS("sendSparkleAppSMS"),
    logCrash("logCrash"),
    /**
     * The semicolon closes the constant list, so a new constant goes before it, with a comma added
     * after the current last entry.
     */
    getMaxNumberOfChildrenPerAccount("getMaxNumberOfChildrenPerAccount");


    /**
     * toString returns this field rather than name(), so the text could differ from the Java
     * identifier without changing callers.
     */
    private final String value;
    Method(String value) { this.value = value;}
    /**
     * Overriding Enum.toString means string concatenation and String.valueOf yield value, while
     * Method.valueOf(String) still matches the Java constant name, not this field.
     */
    public String toString() { return value;}
}
