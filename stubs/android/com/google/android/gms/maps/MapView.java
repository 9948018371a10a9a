// Stand-in for the Google Maps Android API (com.google.android.gms.maps), which needs Play services on a device.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * An ordinary view holding one GoogleMap; taps on it go to the map's listeners.
 * It draws no tiles, and the lifecycle calls have nothing to do.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.click(new Point((int) e.getX(), (int) e.getY()));
                return true;
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The callback gets the map once this view is attached. */
    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled in this stub; drags and pinches never move the camera as on the
        // real map.
        return gestures.onTouchEvent(event);
    }
}
