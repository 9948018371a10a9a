package com.fenlazo.finder.android.core.model;

/**
 * The texts shown for a located position: its address line and its accuracy type in a colour.
 */
public class LocateAddressData {

    /**
     * A plain holder: the fields are public and set directly, with no checks.
     */
    public String address;
    public String accuracyType;
    public int accuracyColor;
}
