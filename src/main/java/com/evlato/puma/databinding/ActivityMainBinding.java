package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

/**
 * Holds references to the views of {@code layout/activity_main.xml}.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The root view of this binding which will be returned in {@link #getRoot()}.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The fields are final and set only in the constructor, so a binding always points at the
     * views found when it was created. Re-inflating the layout needs a new binding.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final ItemBottomTabBinding tab1;

    @NonNull
    public final ItemBottomTabBinding tab2;

    @NonNull
    public final ItemBottomTabBinding tab3;

    /**
     * Takes the views in the order bind() resolves them. Callers normally get an instance from
     * inflate() or bind() rather than calling this directly.
     */
    public ActivityMainBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout container,
                                @NonNull FrameLayout flContainer, @NonNull LinearLayout llBottom,
                                @NonNull ItemBottomTabBinding tab1, @NonNull ItemBottomTabBinding tab2,
                                @NonNull ItemBottomTabBinding tab3) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.flContainer = flContainer;
        this.llBottom = llBottom;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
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
     *   <li>{@code layout/activity_main.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @return an instance of {@code ActivityMainBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the {@code rootView} and its immediate children
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_main.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @param parent The parent to use for inflating {@code rootView} and its children. It may be {@code null},
     * since it may not be used if {@code attachToParent} is false.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     * {@code parent} parameter. If false, {@code parent} is only used to create
     * the correct subclass of {@code LayoutParams}.
     * @return an instance of {@code ActivityMainBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The view is inflated with attach set to false, so parent only supplies LayoutParams.
        // Attaching is done on the next lines so bind() always receives the layout root rather
        // than parent.
        View rootView = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or this call throws a
            // NullPointerException.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds views present in the provided {@code rootView}
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_main.xml}</li>
     * </ul>
     *
     * @param rootView The inflated root {@link View} of the layout.
     * @return an instance of {@code ActivityMainBinding} for {@code rootView} and its children.
     * @throws NullPointerException if any required views are missing from the provided {@code rootView}.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // These locals are assigned only inside the labeled block. The constructor call is reached
        // only when every lookup succeeded.
        ConstraintLayout container;
        FrameLayout flContainer;
        LinearLayout llBottom;
        ItemBottomTabBinding tab1, tab2, tab3;

        // View references that may have missing IDs.
        View viewTab;

        String missingId;
        // Lookups run in a fixed order, and the first null breaks out of the block. The exception
        // therefore names only the first missing view, even if later ones are also absent.
        missingId: {
            // This id is resolved through cn.lannenia.base.R, not com.evlato.sonar.R like the other
            // ids. The layout must use the id declared in that module.
            container = rootView.findViewById(cn.lannenia.base.R.id.container);
            if (container == null) {
                missingId = "container";
                break missingId;
            }

            flContainer = rootView.findViewById(R.id.fl_container);
            if (flContainer == null) {
                missingId = "flContainer";
                break missingId;
            }

            llBottom = rootView.findViewById(R.id.ll_bottom);
            if (llBottom == null) {
                missingId = "llBottom";
                break missingId;
            }

            // The same local holds each tab's include root in turn. It is reused for tab_2 and
            // tab_3 after tab1 has been bound.
            viewTab = rootView.findViewById(R.id.tab_1);
            if (viewTab == null) {
                missingId = "tab1";
                break missingId;
            }
            // ItemBottomTabBinding.bind may throw on its own if the included tab layout lacks one
            // of its views.
            tab1 = ItemBottomTabBinding.bind(viewTab);

            viewTab = rootView.findViewById(R.id.tab_2);
            if (viewTab == null) {
                missingId = "tab2";
                break missingId;
            }
            tab2 = ItemBottomTabBinding.bind(viewTab);

            viewTab = rootView.findViewById(R.id.tab_3);
            if (viewTab == null) {
                missingId = "tab3";
                break missingId;
            }
            tab3 = ItemBottomTabBinding.bind(viewTab);

            // The root is cast to ConstraintLayout. A different root type in the layout throws
            // ClassCastException here instead of the NullPointerException below.
            return new ActivityMainBinding((ConstraintLayout) rootView, container, flContainer,
                llBottom, tab1, tab2, tab3);
        }
        // The message carries the field-style name, such as "llBottom", not the XML id ll_bottom.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
