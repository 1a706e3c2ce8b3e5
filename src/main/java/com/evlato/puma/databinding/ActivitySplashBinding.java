package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.evlato.sonar.R;

/**
 * Holds references to the views of {@code layout/activity_splash.xml}.
 */
public final class ActivitySplashBinding implements ViewBinding {
    /**
     * The root view of this binding which will be returned in {@link #getRoot()}.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView sloganImg;

    /**
     * A NativeAdContainer from the GDT ad SDK, found under the id splash_container_layout.
     */
    @NonNull
    public final NativeAdContainer splashContainer;

    /**
     * The constructor stores the given views as they are and performs no checks.
     */
    public ActivitySplashBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView sloganImg,
                                  @NonNull NativeAdContainer splashContainer) {
        this.rootLayout = rootLayout;
        this.sloganImg = sloganImg;
        this.splashContainer = splashContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates the {@code rootView} and its immediate children
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_splash.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @return an instance of {@code ActivitySplashBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the {@code rootView} and its immediate children
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_splash.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @param parent The parent to use for inflating {@code rootView} and its children. It may be {@code null},
     * since it may not be used if {@code attachToParent} is false.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     * {@code parent} parameter. If false, {@code parent} is only used to create
     * the correct subclass of {@code LayoutParams}.
     * @return an instance of {@code ActivitySplashBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The inflater is given attach set to false, so parent only supplies LayoutParams and
        // bind() receives the root.
        View rootView = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent, or a NullPointerException is
            // thrown here.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds views present in the provided {@code rootView}
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_splash.xml}</li>
     * </ul>
     *
     * @param rootView The inflated root {@link View} of the layout.
     * @return an instance of {@code ActivitySplashBinding} for {@code rootView} and its children.
     * @throws NullPointerException if any required views are missing from the provided {@code rootView}.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        ImageView sloganImg;
        NativeAdContainer splashContainer;

        // View references that may have missing IDs.
        View viewSplashContainerLayout;

        String missingId;
        // sloganImg is checked first, then the container. Only the first missing one is reported.
        missingId: {
            sloganImg = rootView.findViewById(R.id.slogan_img);
            if (sloganImg == null) {
                missingId = "sloganImg";
                break missingId;
            }

            // Looked up as a plain View first, so the null check happens before the type cast.
            viewSplashContainerLayout = rootView.findViewById(R.id.splash_container_layout);
            if (viewSplashContainerLayout == null) {
                // The reported name follows the id splash_container_layout, not the field name
                // splashContainer.
                missingId = "splashContainerLayout";
                break missingId;
            }
            // Explicit cast; a view of another type under this id throws ClassCastException.
            splashContainer = (NativeAdContainer) viewSplashContainerLayout;

            // The layout root must be a ConstraintLayout for this cast to succeed.
            return new ActivitySplashBinding((ConstraintLayout) rootView, sloganImg, splashContainer);
        }
        // The message names the first missing view, taken from missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
