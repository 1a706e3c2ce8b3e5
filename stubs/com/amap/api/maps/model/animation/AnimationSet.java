// Stand-in for AMap's combined marker animation (com.amap.api.maps.model.animation.AnimationSet).
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final boolean shareInterpolator;
    private final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    /** With a shared interpolator the animations of the set take it too. */
    @Override
    public void setInterpolator(Interpolator interpolator) {
        super.setInterpolator(interpolator);
        if (shareInterpolator) {
            for (Animation animation : animations) {
                animation.setInterpolator(interpolator);
            }
        }
    }

    public List<Animation> getAnimations() {
        return animations;
    }
}
