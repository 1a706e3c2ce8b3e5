// Stand-in for AMap's texture-backed map view (com.amap.api.maps.TextureMapView): the same empty map frame as MapView.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
