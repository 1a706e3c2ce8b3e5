// Stand-in for AMap's camera change factory (com.amap.api.maps.CameraUpdateFactory).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, clamp(zoom), c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(position.target, clamp(position.zoom), position.tilt, position.bearing));
    }

    /**
     * Centres the box and, when the map has a size, takes the largest zoom at which the box fits
     * inside the map less the paddings (256-pixel Mercator tiles).
     */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate((c, w, h) -> {
            double north = mercatorY(bounds.northeast.latitude);
            double south = mercatorY(bounds.southwest.latitude);
            LatLng center = new LatLng(latitudeOf((north + south) / 2),
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            float zoom = c.zoom;
            int width = w - left - right;
            int height = h - top - bottom;
            double lonSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
            double latSpan = (north - south) / (2 * Math.PI);
            if (width > 0 && height > 0 && (lonSpan > 0 || latSpan > 0)) {
                double zx = lonSpan > 0 ? log2(width / (256 * lonSpan)) : MAX_ZOOM;
                double zy = latSpan > 0 ? log2(height / (256 * latSpan)) : MAX_ZOOM;
                zoom = clamp((float) Math.min(zx, zy));
            }
            return new CameraPosition(center, zoom, c.tilt, c.bearing);
        });
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    private static double latitudeOf(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }
}
