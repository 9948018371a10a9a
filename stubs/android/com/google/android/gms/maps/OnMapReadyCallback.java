// Stand-in for the Google Maps Android API (com.google.android.gms.maps), which needs Play services on a device.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
