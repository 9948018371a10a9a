/*
 * Draws one asset's position on a Google map, either as circles sized by the location accuracy or
 * as a small round pin when that halo would be too small to see. The constructor converts the
 * location data once. draw adds circles to the circles list, remove takes them off the map, and
 * adjustMarker swaps between the two forms by comparing the scaled accuracy with the visible map
 * span. An overlay counts as selected when its selected flag is set or when its asset id equals
 * the static currentAssetId shared by all overlays. markerVisible records which form is showing,
 * so each swap happens only once.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay that shows an asset's location as an accuracy halo, or as a pin marker when the
 * halo is too small on the current map.
 */
public class LocationOverlay implements Overlay {

    private final Context context;
    private final long assetId;
    private final int selectedHaloColor;
    private final int haloColor;
    private final float outerCircleWidth;
    private final int assetColor;
    private final float circleWidth;
    private final float selectedCircleWidth;
    /**
     * Shared by every overlay; it is -1 until setCurrentAssetId is called, and draw treats a
     * matching asset as selected.
     */
    private static long currentAssetId = -1;

    /**
     * Built on the first showMarker call and reused for later pins of this overlay.
     */
    private Bitmap pinBitmap;
    private boolean markerVisible;
    private LatLng latLng;
    private Accuracy accuracy;

    /**
     * Holds the circles from the last draw: two when unselected, three when selected. remove
     * empties it.
     */
    private List<Circle> circles;
    private Marker marker;
    private boolean selected = false;

    public LocationOverlay(Context context, LocateData locateData, long assetId, boolean selected) {
        this.assetId = assetId;
        this.selected = selected;
        this.context = context;
        // draw and adjustMarker dereference accuracy and latLng, so locateData must carry an
        // accuracy and a LongLat for those calls to work.
        updateLocation(locateData);

        this.haloColor = ContextCompat.getColor(context, R.color.location_halo_default);
        this.selectedHaloColor = ContextCompat.getColor(context, R.color.location_halo_selected_asset);

        AssetResource assetResource = ResourceUtil.getAssetResource(assetId);
        // Without an asset resource the colour is 0, which as an ARGB int is fully transparent.
        this.assetColor = assetResource != null ? assetResource.getAssetColor() : 0;

        Resources resources = context.getResources();
        this.circleWidth = resources.getDimension(R.dimen.location_circle_width);
        this.selectedCircleWidth = resources.getDimension(R.dimen.location_circle_selected_asset_width);
        this.outerCircleWidth = resources.getDimension(R.dimen.location_outer_circle_width);
        circles = new ArrayList<>();
    }

    /**
     * Udpate shared locateData of the overlay, it's only called when overlay is created.
     */
    private boolean updateLocation(LocateData locateData) {
        boolean updated = false;
        if (locateData != null) {
            this.accuracy = locateData.getAccuracy();
            LongLat longLat = locateData.getLongLat();
            if (longLat != null) {
                // LongLat holds degrees in millionths; for example, 52370000 becomes 52.37.
                this.latLng = new LatLng(
                        longLat.getLatitude() / 1.0E6,
                        longLat.getLongitude() / 1.0E6);
                updated = true;
            }
        }
        return updated;
    }

    public void redraw(GoogleMap googleMap) {
        // Removing first keeps the old circles from staying on the map beside the new ones.
        remove();
        draw(googleMap);
    }

    @Override
    public void draw(GoogleMap googleMap) {
        double accuracyRadius = accuracy.getAccuracyRadiusInMeters();
        // Radii under 4 m are raised to 4, so an accuracy of 1.5 m is drawn as a 4 m circle.
        if (accuracyRadius < 4) {
            accuracyRadius = 4;
        }
        int haloColor = this.haloColor;
        if (selected || assetId == currentAssetId) {
            haloColor = selectedHaloColor;
        }
        // First circle: the filled halo, outlined in the asset colour.
        circles.add(googleMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(accuracyRadius)
                .zIndex(1)
                .strokeColor(assetColor)
                .strokeWidth(selectedCircleWidth)
                .fillColor(haloColor)
        ));

        // The final asset-colour border uses circleWidth, or selectedCircleWidth when the overlay
        // is selected.
        float width = circleWidth;
        if (selected || assetId == currentAssetId) {
            width = selectedCircleWidth;
            // mapStyle is used as an array index, so the MODE_SATELLITE setting must fall inside
            // the array returned by DataStore.getMapModes.
            boolean[] availableMapTypes = DataStore.getMapModes();
            int mapStyle = Conf.getInt("MODE_SATELLITE");
            int strokeColor;
            if (availableMapTypes[mapStyle]) { // currently a satellite map
                strokeColor = ContextCompat.getColor(context, R.color.location_outer_stroke_satellite_view);
            } else {
                strokeColor = ContextCompat.getColor(context, R.color.location_outer_stroke_regular_view);
            }
            // draw the stroke outside the circle
            circles.add(googleMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(accuracyRadius)
                    .zIndex(1)
                    .strokeColor(strokeColor)
                    .strokeWidth(outerCircleWidth + selectedCircleWidth)
            ));
        }
        // draw the border in the asset color
        circles.add(googleMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(accuracyRadius)
                .zIndex(1)
                .strokeColor(assetColor)
                .strokeWidth(width)
        ));
    }

    /**
     * Adjust the marker, might add or remove pin marker according to current map's scene
     */
    public void adjustMarker(GoogleMap googleMap) {
        // Spans are in millionths of a degree; both are 0 when the map is null, and dividing by 0
        // below gives infinity, so no new marker is shown.
        double latSpan = latitudeSpan(googleMap);
        double lngSpan = longitudeSpan(googleMap);

        // scale factor applied to the accuracy diameter before comparing it with the map spans
        final double world_lat_scale = 8.998308181762695;
        boolean showMarker = false;
        // Worked example: with a 10 m accuracy, the scaled diameter is about 8.998 × 10 × 2 ≈ 180.
        // If the visible longitude span is 0.01° (10000 millionths), the ratio is 0.018.
        double accuracyRadius = world_lat_scale * accuracy.getAccuracyRadiusInMeters() * 2.0;

        float visibilityThresholdConf = Conf.getFloat("HALO_VISIBILITY_THRESHOLD_PERCENTAGE");
        // The setting is a percentage, so 5 becomes 0.05. In the example above, 0.018 < 0.05, so
        // the pin is shown.
        float visibilityThreshold = visibilityThresholdConf / 100.0F;
        // Either dimension being too small on its own is enough to switch to the pin.
        if (accuracyRadius / lngSpan < visibilityThreshold ||
                accuracyRadius / latSpan < visibilityThreshold) {
            showMarker = true;
        }

        if (showMarker) {
            // Runs only on the switch from halo to pin: the marker is added and the circles are
            // cleared.
            if (!markerVisible) {
                showMarker(googleMap);
                remove();
            }
        } else {
            // On the switch back, the pin is removed and the halo is redrawn. A null map skips
            // this, so draw is never called with it.
            if (markerVisible && googleMap != null) {
                removeMarker();
                draw(googleMap);
            }
        }
    }

    private void showMarker(GoogleMap googleMap) {
        // The pin bitmap is square, pin_radius_drawable pixels on each side, and an oval in the
        // asset colour fills it.
        if (pinBitmap == null) {
            Resources res = context.getResources();
            int pinRadius = res.getDimensionPixelSize(R.dimen.pin_radius_drawable);
            pinBitmap = Bitmap.createBitmap(pinRadius, pinRadius, Bitmap.Config.ARGB_8888);

            Canvas pinCanvas = new Canvas(pinBitmap);
            ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
            mDrawable.getPaint().setColor(assetColor);
            mDrawable.setBounds(0, 0, pinBitmap.getWidth(), pinBitmap.getHeight());
            mDrawable.draw(pinCanvas);
        }

        marker = googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(pinBitmap))
                .anchor(0.5f, 0.5f));
        markerVisible = true;
    }

    public void removeMarker() {
        // The flag guard means marker is only touched after showMarker has set it.
        if (markerVisible) {
            marker.remove();
            markerVisible = false;
        }
    }

    private double latitudeSpan(GoogleMap googleMap) {
        if (googleMap == null) {
            return 0.0;
        }

        VisibleRegion region = googleMap.getProjection().getVisibleRegion();

        double top = region.latLngBounds.northeast.latitude;
        double bottom = region.latLngBounds.southwest.latitude;

        // The span is in millionths of a degree and is made positive below; a view 0.02° tall
        // gives 20000.
        double scale = (top - bottom) * 1000000.0;
        if (scale > 0) {
            return scale;
        } else {
            return scale * -1.0;
        }
    }

    private double longitudeSpan(GoogleMap googleMap) {
        if (googleMap == null) {
            return 0.0;
        }

        VisibleRegion region = googleMap.getProjection().getVisibleRegion();

        double left = region.latLngBounds.northeast.longitude;
        double right = region.latLngBounds.southwest.longitude;

        // Same conversion for longitude: the difference between the corner longitudes in
        // millionths, made positive.
        double scale = (left - right) * 1000000.0;
        if (scale > 0) {
            return scale;
        } else {
            return scale * -1.0;
        }
    }

    @Override
    public void remove() {
        for (Circle circle : circles) {
            circle.remove();
        }
        // Clearing the list makes getOuterCircle return null until the next draw.
        circles.clear();
    }

    public static long getCurrentAssetId() {
        return currentAssetId;
    }

    /**
     * Affects all overlays; existing overlays only pick up the change on their next draw.
     */
    public static void setCurrentAssetId(long currentAssetId) {
        LocationOverlay.currentAssetId = currentAssetId;
    }

    public long getAssetId() {
        return assetId;
    }

    /**
     * Null unless the halo is drawn; index 1 is the outer stroke when selected, otherwise the
     * asset-colour border.
     */
    public Circle getOuterCircle() {
        return circles.isEmpty() ? null : circles.get(1);
    }
}
