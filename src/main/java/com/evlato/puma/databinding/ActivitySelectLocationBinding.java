package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.evlato.sonar.R;

/**
 * Holds references to the views of {@code layout/activity_select_location.xml}.
 */
public final class ActivitySelectLocationBinding implements ViewBinding {
    /**
     * The root view of this binding which will be returned in {@link #getRoot()}.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The fields hold the first views found under each id in rootView. The same ids deeper in the
     * tree are not seen.
     */
    @NonNull
    public final EditText etSearch;

    @NonNull
    public final IncludeTitleBarBinding titleBar;

    @NonNull
    public final ImageView ivMyLocation;

    /**
     * MapView comes from the AMap SDK. Holding it here does not forward any lifecycle calls; the
     * owner of this binding has to do that.
     */
    @NonNull
    public final MapView map;

    /**
     * 附近位置
     */
    @NonNull
    public final RecyclerView nearPoiRecyclerview;

    @NonNull
    public final AppCompatSeekBar seekBar;

    @NonNull
    public final TextView tvGuide;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvRadius;

    /**
     * The constructor stores the references only and performs no null checks. The non-null
     * guarantee comes from bind().
     */
    public ActivitySelectLocationBinding(@NonNull ConstraintLayout rootLayout, @NonNull EditText etSearch,
                                          @NonNull IncludeTitleBarBinding titleBar, @NonNull ImageView ivMyLocation,
                                          @NonNull MapView map, @NonNull RecyclerView nearPoiRecyclerview,
                                          @NonNull AppCompatSeekBar seekBar, @NonNull TextView tvGuide,
                                          @NonNull TextView tvHint, @NonNull TextView tvRadius) {
        this.rootLayout = rootLayout;
        this.etSearch = etSearch;
        this.titleBar = titleBar;
        this.ivMyLocation = ivMyLocation;
        this.map = map;
        this.nearPoiRecyclerview = nearPoiRecyclerview;
        this.seekBar = seekBar;
        this.tvGuide = tvGuide;
        this.tvHint = tvHint;
        this.tvRadius = tvRadius;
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
     *   <li>{@code layout/activity_select_location.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @return an instance of {@code ActivitySelectLocationBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the {@code rootView} and its immediate children
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_select_location.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @param parent The parent to use for inflating {@code rootView} and its children. It may be {@code null},
     * since it may not be used if {@code attachToParent} is false.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     * {@code parent} parameter. If false, {@code parent} is only used to create
     * the correct subclass of {@code LayoutParams}.
     * @return an instance of {@code ActivitySelectLocationBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is given attach set to false so the returned view is the layout root.
        // Attaching, when asked for, happens below.
        View rootView = inflater.inflate(R.layout.activity_select_location, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds views present in the provided {@code rootView}
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_select_location.xml}</li>
     * </ul>
     *
     * @param rootView The inflated root {@link View} of the layout.
     * @return an instance of {@code ActivitySelectLocationBinding} for {@code rootView} and its children.
     * @throws NullPointerException if any required views are missing from the provided {@code rootView}.
     */
    @NonNull
    public static ActivitySelectLocationBinding bind(@NonNull View rootView) {
        EditText etSearch;
        AppCompatSeekBar seekBar;
        ImageView ivMyLocation;
        RecyclerView nearPoiRecyclerview;
        IncludeTitleBarBinding titleBar;
        TextView tvGuide, tvHint, tvRadius;
        MapView map;

        // View references that may have missing IDs.
        View viewIncludeTitleBar;

        String missingId;
        // Views are checked in this order, etSearch first. Only the first missing one is named in
        // the exception.
        missingId: {
            etSearch = rootView.findViewById(R.id.et_search);
            if (etSearch == null) {
                missingId = "etSearch";
                break missingId;
            }

            // The include is found by include_title_bar. The reported name is "includeTitleBar",
            // not the field name titleBar.
            viewIncludeTitleBar = rootView.findViewById(R.id.include_title_bar);
            if (viewIncludeTitleBar == null) {
                missingId = "includeTitleBar";
                break missingId;
            }
            // The title bar binding is built before the remaining lookups, so its own failures
            // appear first.
            titleBar = IncludeTitleBarBinding.bind(viewIncludeTitleBar);

            ivMyLocation = rootView.findViewById(R.id.iv_my_location);
            if (ivMyLocation == null) {
                missingId = "ivMyLocation";
                break missingId;
            }

            // The generic findViewById result is cast to MapView. A different view type under id
            // map throws ClassCastException rather than being reported as missing.
            map = rootView.findViewById(R.id.map);
            if (map == null) {
                missingId = "map";
                break missingId;
            }

            nearPoiRecyclerview = rootView.findViewById(R.id.near_poi_recyclerview);
            if (nearPoiRecyclerview == null) {
                missingId = "nearPoiRecyclerview";
                break missingId;
            }

            seekBar = rootView.findViewById(R.id.seek_bar);
            if (seekBar == null) {
                missingId = "seekBar";
                break missingId;
            }

            tvGuide = rootView.findViewById(R.id.tv_guide);
            if (tvGuide == null) {
                missingId = "tvGuide";
                break missingId;
            }

            tvHint = rootView.findViewById(R.id.tv_hint);
            if (tvHint == null) {
                missingId = "tvHint";
                break missingId;
            }

            tvRadius = rootView.findViewById(R.id.tv_radius);
            if (tvRadius == null) {
                missingId = "tvRadius";
                break missingId;
            }

            // The root is cast to ConstraintLayout. Any other root type throws ClassCastException.
            return new ActivitySelectLocationBinding((ConstraintLayout) rootView, etSearch, titleBar,
                ivMyLocation, map, nearPoiRecyclerview, seekBar, tvGuide, tvHint, tvRadius);
        }
        // The message uses camel-case names, for example "nearPoiRecyclerview" for
        // near_poi_recyclerview.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
