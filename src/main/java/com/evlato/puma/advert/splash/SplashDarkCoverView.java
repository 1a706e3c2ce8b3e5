/*
 * Overlay laid over a splash advert: it inflates a fixed layout into itself, runs a frame tip
 * animation and a sweeping light animation once attached to a window, and turns taps on two corner
 * views into a skip callback. Callers set the listener with setSkipListener and arm the taps with
 * configureClicks; setIsFullscreen moves the ad button, and stopAnimations ends both animations.
 * The skip flag stored by configureClicks is read again on every click.
 */
package com.evlato.puma.advert.splash;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evlato.puma.MyApplication;
import com.evlato.sonar.R;

/**
 *   闪屏广告覆盖层
 */
public class SplashDarkCoverView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Kept for the resource lookup in setIsFullscreen.
     */
    public Context context;
    public View firstClickLayout;
    public View secClickLayout;
    public View thirdClickLayout;
    public View forthClickLayout;
    public View fifClickLayout;
    public View topRightView;
    public View bottomRightView;
    public ImageView animTipView;
    public RelativeLayout clickAdLayout;
    public AnimationDrawable tipAnimation;
    public ImageView detailLightImg;
    public TextView detailTxt;
    public ObjectAnimator lightAnimator;
    /**
     * Stays null until setSkipListener is called; corner taps then cause nothing.
     */
    public SkipListener skipListener;
    /**
     * When true, corner taps are swallowed even if a listener is set.
     */
    public boolean skipDisabled;

    public SplashDarkCoverView(Context context) {
        this(context, null);
    }

    public SplashDarkCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashDarkCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With the third argument true the inflated views become children of this layout, so the
        // returned root is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_splash_third_cover, this, true);
        animTipView = rootView.findViewById(R.id.anim_tip_img);
        firstClickLayout = rootView.findViewById(R.id.first_click_layout);
        secClickLayout = rootView.findViewById(R.id.sec_click_layout);
        thirdClickLayout = rootView.findViewById(R.id.third_click_layout);
        forthClickLayout = rootView.findViewById(R.id.forth_click_layout);
        fifClickLayout = rootView.findViewById(R.id.fif_click_layout);
        topRightView = rootView.findViewById(R.id.top_right_view);
        bottomRightView = rootView.findViewById(R.id.bottom_right_view);
        detailLightImg = rootView.findViewById(R.id.detail_light_img);
        detailTxt = rootView.findViewById(R.id.detail_txt);
        clickAdLayout = rootView.findViewById(R.id.click_ad_layout);

        // The light image moves from 500 px left of its resting place to a shift equal to the
        // screen width, so it sweeps across the screen.
        lightAnimator = ObjectAnimator.ofFloat(detailLightImg, View.TRANSLATION_X, -500, MyApplication.getInstance().getScreenWidth());
        lightAnimator.setDuration(1000);
        lightAnimator.setRepeatMode(ValueAnimator.RESTART);
        // A repeat count of 10 gives 11 passes in all; at 1000 ms each, the sweep runs about 11
        // seconds and then stops by itself.
        lightAnimator.setRepeatCount(10);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animTipView != null) {
            // The image's drawable must be an AnimationDrawable or this cast throws
            // ClassCastException; a missing drawable leaves tipAnimation null.
            tipAnimation = (AnimationDrawable) animTipView.getDrawable();
            if (tipAnimation != null) {
                tipAnimation.start();
            }
        }
        if (lightAnimator != null) {
            lightAnimator.start();
        }
    }

    public void setIsFullscreen(boolean isFullscreen) {
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) clickAdLayout.getLayoutParams();
        // getDimensionPixelSize turns the chosen resource into whole pixels: dimen_96_dp when
        // fullscreen, dimen_48_dp otherwise.
        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(isFullscreen ? cn.lannenia.base.R.dimen.dimen_96_dp : cn.lannenia.base.R.dimen.dimen_48_dp);
        // Setting the params back makes the layout pick up the new margin.
        clickAdLayout.setLayoutParams(layoutParams);
    }

    public void stopAnimations() {
        if (lightAnimator != null) {
            lightAnimator.cancel();
        }
        if (tipAnimation != null) {
            // tipAnimation is still null if the view was never attached, hence the check.
            tipAnimation.stop();
        }
    }

    public void configureClicks(boolean downloadAndLandPage, boolean skipDisabled) {
        this.skipDisabled = skipDisabled;
        // With downloadAndLandPage true no listener is attached, so the corner views never report
        // a skip from here.
        if (!downloadAndLandPage) {
            firstClickLayout.setOnClickListener(this);
            secClickLayout.setOnClickListener(this);
            thirdClickLayout.setOnClickListener(this);
            forthClickLayout.setOnClickListener(this);
            fifClickLayout.setOnClickListener(this);
            topRightView.setOnClickListener(this);
            bottomRightView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two corner views can lead to a skip; any other id falls through with no action.
        if (v.getId() == R.id.top_right_view || v.getId() == R.id.bottom_right_view) {
            if (!skipDisabled && skipListener != null) {
                skipListener.onSkip();
            }
        }
    }

    public void setSkipListener(SkipListener skipListener) {
        this.skipListener = skipListener;
    }

    public interface SkipListener {
        void onSkip();
    }
}
