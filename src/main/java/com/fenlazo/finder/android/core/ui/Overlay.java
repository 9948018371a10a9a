package com.fenlazo.finder.android.core.ui;

import com.google.android.gms.maps.GoogleMap;

/**
 * Something drawn on a map that can be taken off again.
 */
public interface Overlay {

    /**
     * Adds the overlay to the given map. remove takes it off again.
     */
    void draw(GoogleMap googleMap);

    void remove();
}
