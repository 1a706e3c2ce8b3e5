// Stand-in for AMap's marker (com.amap.api.maps.model.Marker): a point on the map that the code and tests can read back.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private final float zIndex;
    private final float anchorU;
    private final float anchorV;
    private final boolean draggable;
    private final BitmapDescriptor icon;
    private Animation animation;
    private boolean animating;

    /** Made by AMap.addMarker; owner is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.zIndex = options.zIndex;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.draggable = options.draggable;
        this.icon = options.icon;
    }

    /** Null until a position is given. */
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public Animation getAnimation() {
        return animation;
    }

    public boolean startAnimation() {
        animating = animation != null;
        return animating;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void remove() {
        animating = false;
        owner.remove(this);
    }
}
