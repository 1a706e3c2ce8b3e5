// Stand-in for AMap's map controller (com.amap.api.maps.AMap): keeps markers, lines, camera and the own-position layer as readable objects; draws nothing.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The own-position layer, while enabled and the map not paused, takes fixes of the device position
 * (AMapLocationClient) as its style asks and hands each to the OnMyLocationChangeListener;
 * getMyLocation is the last good one.
 */
public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean paused;
    private Location myLocation;
    private OnMyLocationChangeListener myLocationListener;
    private AMapLocationClient locationClient;

    AMap(Context context) {
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(this::onFix);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and line; the own-position layer stays. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        polylines.clear();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // Every marker is returned whatever the camera shows; AMap gives only the markers in the
        // visible screen area.
        return new ArrayList<>(markers);
    }

    /** The lines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera);
    }

    /** Moves at once: nothing is drawn, so there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        if (myLocationEnabled && !paused) {
            startLocating();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled && !paused) {
            startLocating();
        } else {
            locationClient.stopLocation();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationListener = listener;
    }

    void onPause() {
        paused = true;
        locationClient.stopLocation();
    }

    void onResume() {
        paused = false;
        if (myLocationEnabled) {
            startLocating();
        }
    }

    void onDestroy() {
        locationClient.onDestroy();
        myLocationEnabled = false;
        clear();
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    private void startLocating() {
        AMapLocationClientOption option = new AMapLocationClientOption()
                .setOnceLocation(myLocationStyle.getMyLocationType() == 0)
                .setInterval(myLocationStyle.getInterval())
                .setNeedAddress(false);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    private void onFix(AMapLocation location) {
        if (location.getErrorCode() == 0) {
            myLocation = location;
        }
        if (myLocationListener != null) {
            myLocationListener.onMyLocationChange(location);
        }
    }
}
