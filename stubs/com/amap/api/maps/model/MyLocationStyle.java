// Stand-in for AMap's own-position layer style (com.amap.api.maps.model.MyLocationStyle).
package com.amap.api.maps.model;

/**
 * Type 0 locates once; any other type keeps locating every interval milliseconds. The layer is not
 * drawn, so icon and colours have no effect.
 */
public class MyLocationStyle {
    private long interval = 2000;
    private int type = 1;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return type;
    }
}
