/*
 * Wraps a MapView and requests its GoogleMap in onCreate. Until onMapReady arrives, the add calls
 * only record overlays and the last centre request, and onMapReady then draws them and centres the
 * camera. Member halos are kept per asset id in insertion order, place markers in a list, and one
 * extra marker for a place being created. Once the host calls setMapModeAndClickAndZoomListeners
 * on a ready map, taps are tested against the halos, marker taps are matched to their overlay, and
 * camera stops re-place halo markers. Long presses are converted to map coordinates by a gesture
 * detector that is fed from dispatchTouchEvent.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenlazo.finder.android.core.interfaces.HaloClickCallback;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Map view that keeps the overlays of the family members (accuracy halos) and places, reports
 * long presses, map taps, halo taps and marker taps, and applies the stored map modes.
 * Overlays added before the map is ready are drawn once it is.
 */
public class WMMapView extends MapView implements OnMapReadyCallback {

    /**
     * Street level; the first centring zooms to it, later ones keep the user's zoom.
     */
    private static final float DEFAULT_ZOOM = 15;

    /**
     * Long-press detector of the map view touched last.
     */
    public static GestureDetector gestureDetector;

    /**
     * The detector of this view; the static field instead points to whichever instance last saw a
     * touch-down.
     */
    private final GestureDetector gestures;
    private GoogleMap googleMap;
    private WMMapListener wmMapListener;
    private HaloClickCallback haloClickCallback;
    /**
     * Keyed by asset id, so each member has at most one halo. The LinkedHashMap keeps insertion
     * order, which decides which halo wins a tap when several overlap and none is selected.
     */
    private final Map<Long, LocationOverlay> locationOverlays = new LinkedHashMap<>();
    private final List<LandmarkOverlay> landmarkOverlays = new ArrayList<>();
    private LandmarkOverlay placeMarker;
    /**
     * False until the first real centring, which is the one that also zooms to DEFAULT_ZOOM.
     */
    private boolean centered;
    /**
     * The last point requested before the map was ready; null means there is nothing to centre.
     */
    private LongLat pendingCenter;

    public WMMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (googleMap != null && wmMapListener != null) {
                    // The press is given in view pixels; the projection converts it to a latitude
                    // and longitude on the map.
                    LatLng latLng = googleMap.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY()));
                    wmMapListener.onLongPress(WMMapView.this, latLng);
                }
            }
        });
        // At construction the static field follows the newest view; dispatchTouchEvent later moves
        // it to the view being touched.
        gestureDetector = gestures;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map arrives asynchronously in onMapReady, so the host must forward onCreate before
        // anything can be drawn.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        for (LocationOverlay overlay : locationOverlays.values()) {
            drawLocationOverlay(overlay);
        }
        for (LandmarkOverlay overlay : landmarkOverlays) {
            overlay.draw(googleMap);
        }
        if (placeMarker != null) {
            placeMarker.draw(googleMap);
        }
        // This is called even when no centre is pending; centerCamera with null only stores null
        // again.
        centerCamera(pendingCenter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureDetector = gestures;
        }
        // Every event goes to the detector first so it can time a long press, and the map still
        // receives the event afterwards.
        gestures.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void setWMMapListener(WMMapListener listener) {
        this.wmMapListener = listener;
    }

    public void registerHaloClickCallback(HaloClickCallback callback) {
        this.haloClickCallback = callback;
    }

    public boolean isMapInitialized() {
        return googleMap != null;
    }

    /**
     * Applies the stored satellite and traffic modes and sets the tap and camera listeners.
     */
    public void setMapModeAndClickAndZoomListeners() {
        // Before the map is ready nothing is applied, so this takes effect only once
        // isMapInitialized returns true.
        if (googleMap == null) {
            return;
        }
        boolean[] mapModes = DataStore.getMapModes();
        // The satellite flag's index comes from the Conf key MODE_SATELLITE, while traffic is read
        // at the fixed index 1.
        googleMap.setMapType(mapModes[Conf.getInt("MODE_SATELLITE")] ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(mapModes[1]);

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap inside a halo reports that member, and the tap is then still passed on as
                // a plain map click.
                long assetId = haloAt(latLng);
                if (assetId != -1 && haloClickCallback != null) {
                    haloClickCallback.onHaloClickListener(assetId);
                }
                if (wmMapListener != null) {
                    wmMapListener.onMapClicked(latLng);
                }
            }
        });
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (wmMapListener == null) {
                    // Returning false leaves the map's default marker handling (moving the camera
                    // and opening the info window) in place; returning true below suppresses it.
                    return false;
                }
                wmMapListener.onMarkerClicked(marker, landmarkOverlayOf(marker));
                return true;
            }
        });
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                for (LocationOverlay overlay : locationOverlays.values()) {
                    // Each halo marker is re-placed after every camera move ends, using the map's
                    // current state.
                    overlay.adjustMarker(googleMap);
                }
            }
        });
    }

    /**
     * Before the map is ready, the last point asked for is centred once it is.
     */
    public void centerCamera(LongLat longLat) {
        // A null point also clears any pending one, so an older request is not applied later.
        if (googleMap == null || longLat == null) {
            pendingCenter = longLat;
            return;
        }
        // LongLat holds microdegrees, so a latitude of 40712800 becomes 40.7128.
        LatLng latLng = new LatLng(longLat.getLatitude() / 1.0E6, longLat.getLongitude() / 1.0E6);
        // Only the first centring sets the zoom; later ones move the camera and keep the zoom the
        // user chose.
        googleMap.moveCamera(centered ? CameraUpdateFactory.newLatLng(latLng) : CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
        centered = true;
    }

    /**
     * Replaces the halos of all members; the map centres on the selected one.
     */
    public void refreshOverlays(List<Asset> assets, long selectedId) {
        // The halo and its marker are both taken off the map before the overlay map is emptied.
        for (LocationOverlay overlay : locationOverlays.values()) {
            overlay.remove();
            overlay.removeMarker();
        }
        locationOverlays.clear();
        if (assets != null) {
            for (Asset asset : assets) {
                // Only the member whose id equals selectedId is centred; if no asset matches, the
                // camera stays where it is.
                setLocationOverlay(asset, asset.getId() == selectedId);
            }
        }
    }

    /**
     * Replaces the member's halo with one at its current locate data, or removes it when there is
     * none; a selected member's halo is centred.
     */
    public void setLocationOverlay(Asset asset, boolean selected) {
        LocateData locateData = asset.getLocateData();
        // A member with no position loses its old halo instead of keeping a stale one.
        if (locateData == null || locateData.getLongLat() == null) {
            removeLocationOverlay(asset.getId());
            return;
        }
        addLocationOverlay(new LocationOverlay(getContext(), locateData, asset.getId(), selected), asset.getId());
        if (selected) {
            centerCamera(locateData.getLongLat());
        }
    }

    /**
     * Shows one located position of a member, as selected, and centres it.
     */
    public void addLocationOverlay(LocateData locateData, long assetId) {
        addLocationOverlay(new LocationOverlay(getContext(), locateData, assetId, true), assetId);
        centerCamera(locateData.getLongLat());
    }

    private void addLocationOverlay(LocationOverlay overlay, long assetId) {
        // Removing first keeps one halo per member; put alone would drop the old overlay from the
        // map of overlays while it is still drawn on the map.
        removeLocationOverlay(assetId);
        locationOverlays.put(assetId, overlay);
        if (googleMap != null) {
            drawLocationOverlay(overlay);
        }
    }

    private void removeLocationOverlay(long assetId) {
        LocationOverlay old = locationOverlays.remove(assetId);
        if (old != null) {
            old.remove();
            old.removeMarker();
        }
    }

    private void drawLocationOverlay(LocationOverlay overlay) {
        overlay.draw(googleMap);
        // The marker is adjusted right after drawing instead of waiting for the next camera stop.
        overlay.adjustMarker(googleMap);
    }

    /**
     * Replaces the place markers; the marker of a place being created stays.
     */
    public void addLandmarkOverlays(List<Landmark> landmarks) {
        // The create marker lives in a separate field, so clearing this list leaves it on the map.
        for (LandmarkOverlay overlay : landmarkOverlays) {
            overlay.remove();
        }
        landmarkOverlays.clear();
        if (landmarks != null) {
            for (Landmark landmark : landmarks) {
                // Places without a location are skipped because the LandmarkOverlay constructor
                // reads the location to build its position.
                if (landmark.getLocation() != null) {
                    addLandmark(new LandmarkOverlay(landmark));
                }
            }
        }
    }

    public void addLandmarkOverlay(LandmarkOverlay overlay, LongLat location) {
        addLandmark(overlay);
        // The marker is added even when location is null; in that case the camera does not move.
        centerCamera(location);
    }

    private void addLandmark(LandmarkOverlay overlay) {
        landmarkOverlays.add(overlay);
        if (googleMap != null) {
            overlay.draw(googleMap);
        }
    }

    public void updateLandmarkTitle(long id, String name) {
        for (LandmarkOverlay overlay : landmarkOverlays) {
            // Overlay ids are strings, so the numeric id is converted before comparing; every
            // overlay with that id is renamed.
            if (overlay.getLandmarkId().equals(String.valueOf(id))) {
                overlay.setTitle(name);
            }
        }
    }

    /**
     * Puts the marker of a place about to be created at the given point, replacing any earlier
     * one.
     */
    public void addCreatePlacemarker(LandmarkOverlay overlay, LongLat location) {
        // Only one create marker exists at a time; the old one is taken off the map first.
        removePlaceMarker();
        placeMarker = overlay;
        if (googleMap != null) {
            placeMarker.draw(googleMap);
            // The info window opens only when the marker is drawn here; a marker drawn later by
            // onMapReady does not open it.
            placeMarker.showInfoWindow();
        }
        centerCamera(location);
    }

    public void removePlaceMarker() {
        if (placeMarker != null) {
            placeMarker.remove();
            placeMarker = null;
        }
    }

    private LandmarkOverlay landmarkOverlayOf(Marker marker) {
        // Markers are compared by reference, checking the create marker first; any marker that is
        // not a place marker gives null.
        if (placeMarker != null && placeMarker.getMarker() == marker) {
            return placeMarker;
        }
        for (LandmarkOverlay overlay : landmarkOverlays) {
            if (overlay.getMarker() == marker) {
                return overlay;
            }
        }
        return null;
    }

    /**
     * @return the id of the member whose halo holds the point, the selected member's first, or -1
     */
    private long haloAt(LatLng latLng) {
        long found = -1;
        float[] distance = new float[1];
        for (LocationOverlay overlay : locationOverlays.values()) {
            Circle halo = overlay.getOuterCircle();
            if (halo == null) {
                continue;
            }
            // distanceBetween writes the distance in metres into distance[0], and the circle's
            // radius is also in metres, so a tap 30 m from the centre of a 50 m halo counts as
            // inside.
            Location.distanceBetween(latLng.latitude, latLng.longitude, halo.getCenter().latitude, halo.getCenter().longitude, distance);
            if (distance[0] <= halo.getRadius()) {
                // A hit on the currently selected member ends the search; otherwise the first hit
                // in map order is kept. For example, overlapping halos of members 7 and 9, with 9
                // selected, give 9.
                if (overlay.getAssetId() == LocationOverlay.getCurrentAssetId()) {
                    return overlay.getAssetId();
                }
                if (found == -1) {
                    found = overlay.getAssetId();
                }
            }
        }
        return found;
    }

    public interface WMMapListener {

        void onLongPress(WMMapView map, LatLng latLng);

        void onMapClicked(LatLng latLng);

        /**
         * overlay is null for markers that are not places.
         */
        void onMarkerClicked(Marker marker, LandmarkOverlay overlay);
    }
}
