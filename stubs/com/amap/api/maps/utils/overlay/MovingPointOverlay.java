// Stand-in for AMap's moving-marker overlay (com.amap.api.maps.utils.overlay.MovingPointOverlay): steps its marker along the given points.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * startSmoothMove moves the marker from point to point on the main thread, spreading the total
 * duration (seconds) evenly over the steps; after each step the listener hears the distance left
 * in metres.
 */
public class MovingPointOverlay {

    public interface MoveListener {
        void move(double distance);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Marker marker;
    private final List<LatLng> points = new ArrayList<>();
    private int totalDuration = 10;
    private int index;
    private MoveListener moveListener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (index >= points.size() - 1) {
                return;
            }
            index++;
            // The marker jumps straight to each point, where AMap glides it between points.
            marker.setPosition(points.get(index));
            if (moveListener != null) {
                moveListener.move(distanceLeft());
            }
            if (index < points.size() - 1) {
                handler.postDelayed(this, stepMillis());
            }
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    /** Puts the marker on the first point. */
    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points.clear();
        this.points.addAll(points);
        index = 0;
        if (!this.points.isEmpty()) {
            marker.setPosition(this.points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        this.totalDuration = seconds;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        if (points.size() > 1) {
            handler.postDelayed(step, stepMillis());
        }
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    /** Stops and takes the marker off the map. */
    public void destroy() {
        stopMove();
        marker.remove();
    }

    private long stepMillis() {
        return Math.max(1, totalDuration * 1000L / Math.max(1, points.size() - 1));
    }

    private double distanceLeft() {
        double left = 0;
        for (int i = index; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            left += PlaceTable.distance(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        return left;
    }
}
