// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient): reports the device position the run sets.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position is whatever the run (launcher or test) last gave setDevicePosition; until
 * then every fix fails with ERROR_CODE_NO_POSITION. Fixes arrive on the main thread: one right after
 * startLocation, then one every option interval unless the option asks for a single fix.
 */
public class AMapLocationClient {
    /** A fix's address is the nearest place within this many metres. */
    static final double ADDRESS_RADIUS = 1000;

    private static boolean hasPosition;
    private static double deviceLatitude;
    private static double deviceLongitude;
    private static final List<AMapLocationListener> deviceListeners = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1, option.interval));
            }
            if (listener != null) {
                listener.onLocationChanged(currentLocation(option.needAddress));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Moves the device; geofence clients watching it see the move at once. */
    public static void setDevicePosition(double latitude, double longitude) {
        List<AMapLocationListener> listeners;
        synchronized (AMapLocationClient.class) {
            hasPosition = true;
            deviceLatitude = latitude;
            deviceLongitude = longitude;
            listeners = new ArrayList<>(deviceListeners);
        }
        AMapLocation location = currentLocation(true);
        for (AMapLocationListener l : listeners) {
            l.onLocationChanged(location);
        }
    }

    /** Called synchronously whenever the run moves the device (for the geofence stand-in). */
    public static synchronized void addDeviceListener(AMapLocationListener l) {
        if (!deviceListeners.contains(l)) {
            deviceListeners.add(l);
        }
    }

    public static synchronized void removeDeviceListener(AMapLocationListener l) {
        deviceListeners.remove(l);
    }

    /** A fix of the device's position now. */
    public static AMapLocation currentLocation(boolean needAddress) {
        AMapLocation location = new AMapLocation("gps");
        location.setTime(System.currentTimeMillis());
        synchronized (AMapLocationClient.class) {
            if (!hasPosition) {
                location.errorCode = AMapLocation.ERROR_CODE_NO_POSITION;
                location.errorInfo = "no device position";
                location.fillExtras();
                return location;
            }
            location.setLatitude(deviceLatitude);
            location.setLongitude(deviceLongitude);
        }
        location.setAccuracy(10);
        if (needAddress) {
            PlaceTable.Place place = PlaceTable.nearest(location.getLatitude(), location.getLongitude(), ADDRESS_RADIUS);
            if (place != null) {
                location.province = place.province;
                location.city = place.city;
                location.district = place.district;
                location.cityCode = place.cityCode;
                location.adCode = place.adCode;
                location.address = place.address;
            }
        }
        location.fillExtras();
        return location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
