// Stand-in for AMap's marker image (com.amap.api.maps.model.BitmapDescriptor): remembers the view the image was made from.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    /** The view it was made from, null when made from a resource. */
    public View getView() {
        return view;
    }
}
