package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

/**
 * Holds references to the views of {@code layout/activity_private_setting.xml}.
 */
public final class ActivityPrivateSettingBinding implements ViewBinding {
    /**
     * The root view of this binding which will be returned in {@link #getRoot()}.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Binding for the included title bar. It is found through the include's id include_title_bar,
     * not through a view named titleBar.
     */
    @NonNull
    public final IncludeTitleBarBinding titleBar;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvLocationState;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvPhoneState;

    @NonNull
    public final TextView tvPrivilege;

    @NonNull
    public final TextView tvStorage;

    @NonNull
    public final TextView tvTvStorageState;

    /**
     * Arguments follow the field order, which is also the lookup order in bind().
     */
    public ActivityPrivateSettingBinding(@NonNull ConstraintLayout rootLayout,
                                          @NonNull IncludeTitleBarBinding titleBar,
                                          @NonNull TextView tvLocation, @NonNull TextView tvLocationState,
                                          @NonNull TextView tvPhone, @NonNull TextView tvPhoneState,
                                          @NonNull TextView tvPrivilege, @NonNull TextView tvStorage,
                                          @NonNull TextView tvTvStorageState) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.tvLocation = tvLocation;
        this.tvLocationState = tvLocationState;
        this.tvPhone = tvPhone;
        this.tvPhoneState = tvPhoneState;
        this.tvPrivilege = tvPrivilege;
        this.tvStorage = tvStorage;
        this.tvTvStorageState = tvTvStorageState;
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
     *   <li>{@code layout/activity_private_setting.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @return an instance of {@code ActivityPrivateSettingBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivityPrivateSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the {@code rootView} and its immediate children
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_private_setting.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @param parent The parent to use for inflating {@code rootView} and its children. It may be {@code null},
     * since it may not be used if {@code attachToParent} is false.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     * {@code parent} parameter. If false, {@code parent} is only used to create
     * the correct subclass of {@code LayoutParams}.
     * @return an instance of {@code ActivityPrivateSettingBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivityPrivateSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; parent only shapes LayoutParams here. This keeps
        // bind() working on the layout root.
        View rootView = inflater.inflate(R.layout.activity_private_setting, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException at this call.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds views present in the provided {@code rootView}
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_private_setting.xml}</li>
     * </ul>
     *
     * @param rootView The inflated root {@link View} of the layout.
     * @return an instance of {@code ActivityPrivateSettingBinding} for {@code rootView} and its children.
     * @throws NullPointerException if any required views are missing from the provided {@code rootView}.
     */
    @NonNull
    public static ActivityPrivateSettingBinding bind(@NonNull View rootView) {
        IncludeTitleBarBinding titleBar;
        TextView tvLocation, tvLocationState, tvPhone, tvPhoneState, tvPrivilege, tvStorage, tvTvStorageState;

        // View references that may have missing IDs.
        View viewIncludeTitleBar;

        String missingId;
        // Each lookup breaks out of this block at the first null, so only the first absent view in
        // this order is reported.
        missingId: {
            viewIncludeTitleBar = rootView.findViewById(R.id.include_title_bar);
            if (viewIncludeTitleBar == null) {
                // This reports the include id name "includeTitleBar", while the field it fills is
                // titleBar.
                missingId = "includeTitleBar";
                break missingId;
            }
            // IncludeTitleBarBinding.bind is called before the remaining lookups. A fault inside
            // the title bar surfaces before any missing TextView is checked.
            titleBar = IncludeTitleBarBinding.bind(viewIncludeTitleBar);

            tvLocation = rootView.findViewById(R.id.tv_location);
            if (tvLocation == null) {
                missingId = "tvLocation";
                break missingId;
            }

            tvLocationState = rootView.findViewById(R.id.tv_location_state);
            if (tvLocationState == null) {
                missingId = "tvLocationState";
                break missingId;
            }

            tvPhone = rootView.findViewById(R.id.tv_phone);
            if (tvPhone == null) {
                missingId = "tvPhone";
                break missingId;
            }

            tvPhoneState = rootView.findViewById(R.id.tv_phone_state);
            if (tvPhoneState == null) {
                missingId = "tvPhoneState";
                break missingId;
            }

            tvPrivilege = rootView.findViewById(R.id.tv_privilege);
            if (tvPrivilege == null) {
                missingId = "tvPrivilege";
                break missingId;
            }

            tvStorage = rootView.findViewById(R.id.tv_storage);
            if (tvStorage == null) {
                missingId = "tvStorage";
                break missingId;
            }

            // This looks up the id tv_tv_storage_state. The field and message names mirror that id
            // as written.
            tvTvStorageState = rootView.findViewById(R.id.tv_tv_storage_state);
            if (tvTvStorageState == null) {
                missingId = "tvTvStorageState";
                break missingId;
            }

            // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityPrivateSettingBinding((ConstraintLayout) rootView, titleBar, tvLocation, tvLocationState,
                tvPhone, tvPhoneState, tvPrivilege, tvStorage, tvTvStorageState);
        }
        // Reached only through a break, so missingId has always been assigned at this point.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
