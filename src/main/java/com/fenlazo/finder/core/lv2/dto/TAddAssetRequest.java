/*
 * Holds the name, phone number and locate-notification setting of one family member to add;
 * AssetDtoConverter fills it through the setters.
 */
package com.fenlazo.finder.core.lv2.dto;

/** A family member to add. */
public class TAddAssetRequest
{
    private String name;
    private String mdn;
    private TLocateNotification locateNotification;

    public void setName (String name) {
        this.name = name;
    }

    public void setMdn (String mdn) {
        this.mdn = mdn;
    }

    public void setLocateNotification (TLocateNotification locateNotification) {
        this.locateNotification = locateNotification;
    }
}
