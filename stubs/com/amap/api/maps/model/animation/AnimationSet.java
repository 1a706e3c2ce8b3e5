// Stand-in for AMap's combined marker animation (com.amap.api.maps.model.animation.AnimationSet).
package com.amap.api.maps.model.animation;

public class AnimationSet extends Animation {

    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
    }
}
