package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.evlato.sonar.R;

/**
 * Holds references to the views of {@code layout/activity_splash_guide.xml}.
 */
public final class ActivitySplashGuideBinding implements ViewBinding {
    /**
     * The root view of this binding which will be returned in {@link #getRoot()}.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Indicator row for the pager. The fields are set once and fixed for the life of this binding.
     */
    @NonNull
    public final LinearLayout indicator;

    @NonNull
    public final ImageView ivJump;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Only stores references; the non-null guarantee for each view comes from bind().
     */
    public ActivitySplashGuideBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout indicator,
                                       @NonNull ImageView ivJump, @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.indicator = indicator;
        this.ivJump = ivJump;
        this.viewPager = viewPager;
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
     *   <li>{@code layout/activity_splash_guide.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @return an instance of {@code ActivitySplashGuideBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the {@code rootView} and its immediate children
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_splash_guide.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @param parent The parent to use for inflating {@code rootView} and its children. It may be {@code null},
     * since it may not be used if {@code attachToParent} is false.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     * {@code parent} parameter. If false, {@code parent} is only used to create
     * the correct subclass of {@code LayoutParams}.
     * @return an instance of {@code ActivitySplashGuideBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflating with attach set to false makes the returned view the layout root, which bind()
        // expects.
        View rootView = inflater.inflate(R.layout.activity_splash_guide, parent, false);
        if (attachToParent) {
            // attachToParent set to true with a null parent throws a NullPointerException here.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds views present in the provided {@code rootView}
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_splash_guide.xml}</li>
     * </ul>
     *
     * @param rootView The inflated root {@link View} of the layout.
     * @return an instance of {@code ActivitySplashGuideBinding} for {@code rootView} and its children.
     * @throws NullPointerException if any required views are missing from the provided {@code rootView}.
     */
    @NonNull
    public static ActivitySplashGuideBinding bind(@NonNull View rootView) {
        LinearLayout indicator;
        ImageView ivJump;
        ViewPager viewPager;

        String missingId;
        // This layout has no includes, so every lookup is a direct findViewById. The first null
        // ends the block.
        missingId: {
            indicator = rootView.findViewById(R.id.indicator);
            if (indicator == null) {
                missingId = "indicator";
                break missingId;
            }

            ivJump = rootView.findViewById(R.id.iv_jump);
            if (ivJump == null) {
                missingId = "ivJump";
                break missingId;
            }

            // A view under view_pager that is not a ViewPager throws ClassCastException on
            // assignment, not a missing-view error.
            viewPager = rootView.findViewById(R.id.view_pager);
            if (viewPager == null) {
                missingId = "viewPager";
                break missingId;
            }

            // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivitySplashGuideBinding((ConstraintLayout) rootView, indicator, ivJump, viewPager);
        }
        // The message carries camel-case names such as "ivJump", not XML ids.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
