// Stand-in for AMap's map controls settings (com.amap.api.maps.UiSettings).
package com.amap.api.maps;

/** The map draws no controls, so the setting has no effect. */
public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
