// Stand-in for AMap's marker image (com.amap.api.maps.model.BitmapDescriptor): remembers what the image was made from.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable resource it was made from, 0 when made from a view. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view it was made from, null when made from a resource. */
    public View getView() {
        return view;
    }
}
