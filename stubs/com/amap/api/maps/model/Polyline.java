// Stand-in for AMap's line (com.amap.api.maps.model.Polyline): its points, readable back.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final float width;
    private final BitmapDescriptor texture;

    /** Made by AMap.addPolyline; owner is the map's line list. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.texture = options.texture;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public BitmapDescriptor getCustomTexture() {
        return texture;
    }

    public void remove() {
        owner.remove(this);
    }
}
