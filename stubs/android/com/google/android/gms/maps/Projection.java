// Stand-in for the Google Maps Android API (com.google.android.gms.maps), which needs Play services on a device.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen to map conversion for one camera and view size, in Web Mercator with a 256 dp world at
 * zoom 0, as the real map draws it.
 */
public final class Projection {
    private final int width;
    private final int height;
    private final double world;
    private final double centreX;
    private final double centreY;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.width = width;
        this.height = height;
        world = 256 * density * Math.pow(2, camera.zoom);
        centreX = (camera.target.longitude + 180) / 360 * world;
        double lat = Math.toRadians(camera.target.latitude);
        centreY = (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * world;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + point.x - width / 2.0;
        double y = centreY + point.y - height / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))),
                x / world * 360 - 180);
    }

    public Point toScreenLocation(LatLng latLng) {
        double lat = Math.toRadians(latLng.latitude);
        double y = (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * world;
        double x = (latLng.longitude + 180) / 360 * world;
        return new Point((int) Math.round(x - centreX + width / 2.0), (int) Math.round(y - centreY + height / 2.0));
    }

    public VisibleRegion getVisibleRegion() {
        // Only latLngBounds is filled here; the Maps API also gives the four corner points.
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
