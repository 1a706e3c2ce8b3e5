// Stand-in for AMap's marker animation base (com.amap.api.maps.model.animation.Animation): duration, repeats, interpolator.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

/** Markers are not drawn, so the settings have no effect. */
public abstract class Animation {

    public void setDuration(long duration) {
    }

    /** -1 repeats for ever. */
    public void setRepeatCount(int repeatCount) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }
}
