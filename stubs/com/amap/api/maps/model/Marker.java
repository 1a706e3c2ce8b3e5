// Stand-in for AMap's marker (com.amap.api.maps.model.Marker): a point on the map that the code and tests can read back.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private final BitmapDescriptor icon;

    /** Made by AMap.addMarker; owner is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
    }

    /** Null until a position is given. */
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Markers are not drawn, so there is nothing to animate. */
    public void setAnimation(Animation animation) {
    }

    public boolean startAnimation() {
        return false;
    }

    public void remove() {
        owner.remove(this);
    }
}
