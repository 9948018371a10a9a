package com.fenlazo.finder.android.core.model;

/**
 * A place suggested by the Google Places API; its position is fetched later through the
 * place detail reference.
 */
public class GoogleLandmark extends Landmark {

    private static final long serialVersionUID = 1L;

    /**
     * The reference to send when fetching the place's position; the inherited location is not
     * filled from it here.
     */
    private String placeDetailReference;

    public String getPlaceDetailReference() {
        return placeDetailReference;
    }

    public void setPlaceDetailReference(String placeDetailReference) {
        this.placeDetailReference = placeDetailReference;
    }
}
