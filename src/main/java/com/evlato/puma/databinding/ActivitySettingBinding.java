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
 * Holds references to the views of {@code layout/activity_setting.xml}.
 */
public final class ActivitySettingBinding implements ViewBinding {
    /**
     * The root view of this binding which will be returned in {@link #getRoot()}.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Title bar binding taken from the include with id include_title_bar.
     */
    @NonNull
    public final IncludeTitleBarBinding titleBar;

    @NonNull
    public final TextView tvAbout;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvCheckUpdate;

    @NonNull
    public final TextView tvCurrentVersion;

    @NonNull
    public final TextView tvDeleteAccount;

    @NonNull
    public final TextView tvLogout;

    @NonNull
    public final TextView tvPrivate;

    @NonNull
    public final TextView tvPrivateSetting;

    /**
     * Argument order matches the field declarations. Keep it in step with the call at the end of
     * bind().
     */
    public ActivitySettingBinding(@NonNull ConstraintLayout rootLayout, @NonNull IncludeTitleBarBinding titleBar,
                                   @NonNull TextView tvAbout, @NonNull TextView tvAgreement,
                                   @NonNull TextView tvCheckUpdate, @NonNull TextView tvCurrentVersion,
                                   @NonNull TextView tvDeleteAccount, @NonNull TextView tvLogout,
                                   @NonNull TextView tvPrivate, @NonNull TextView tvPrivateSetting) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.tvAbout = tvAbout;
        this.tvAgreement = tvAgreement;
        this.tvCheckUpdate = tvCheckUpdate;
        this.tvCurrentVersion = tvCurrentVersion;
        this.tvDeleteAccount = tvDeleteAccount;
        this.tvLogout = tvLogout;
        this.tvPrivate = tvPrivate;
        this.tvPrivateSetting = tvPrivateSetting;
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
     *   <li>{@code layout/activity_setting.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @return an instance of {@code ActivitySettingBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the {@code rootView} and its immediate children
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_setting.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @param parent The parent to use for inflating {@code rootView} and its children. It may be {@code null},
     * since it may not be used if {@code attachToParent} is false.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     * {@code parent} parameter. If false, {@code parent} is only used to create
     * the correct subclass of {@code LayoutParams}.
     * @return an instance of {@code ActivitySettingBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The layout is inflated unattached so bind() gets the root itself. Attaching is done
        // separately below.
        View rootView = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws a NullPointerException at this
            // call.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds views present in the provided {@code rootView}
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_setting.xml}</li>
     * </ul>
     *
     * @param rootView The inflated root {@link View} of the layout.
     * @return an instance of {@code ActivitySettingBinding} for {@code rootView} and its children.
     * @throws NullPointerException if any required views are missing from the provided {@code rootView}.
     */
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        IncludeTitleBarBinding titleBar;
        TextView tvAbout, tvAgreement, tvCheckUpdate, tvCurrentVersion, tvDeleteAccount, tvLogout, tvPrivate,
                tvPrivateSetting;

        // View references that may have missing IDs.
        View viewIncludeTitleBar;

        String missingId;
        // The labeled block stops at the first null lookup. Views after it are never looked up in
        // that case.
        missingId: {
            viewIncludeTitleBar = rootView.findViewById(R.id.include_title_bar);
            if (viewIncludeTitleBar == null) {
                // The reported name is the include id "includeTitleBar", which differs from the
                // field titleBar.
                missingId = "includeTitleBar";
                break missingId;
            }
            // Built before the TextView lookups, so an exception from inside the title bar comes
            // first.
            titleBar = IncludeTitleBarBinding.bind(viewIncludeTitleBar);

            tvAbout = rootView.findViewById(R.id.tv_about);
            if (tvAbout == null) {
                missingId = "tvAbout";
                break missingId;
            }

            tvAgreement = rootView.findViewById(R.id.tv_agreement);
            if (tvAgreement == null) {
                missingId = "tvAgreement";
                break missingId;
            }

            tvCheckUpdate = rootView.findViewById(R.id.tv_check_update);
            if (tvCheckUpdate == null) {
                missingId = "tvCheckUpdate";
                break missingId;
            }

            tvCurrentVersion = rootView.findViewById(R.id.tv_current_version);
            if (tvCurrentVersion == null) {
                missingId = "tvCurrentVersion";
                break missingId;
            }

            tvDeleteAccount = rootView.findViewById(R.id.tv_delete_account);
            if (tvDeleteAccount == null) {
                missingId = "tvDeleteAccount";
                break missingId;
            }

            tvLogout = rootView.findViewById(R.id.tv_logout);
            if (tvLogout == null) {
                missingId = "tvLogout";
                break missingId;
            }

            tvPrivate = rootView.findViewById(R.id.tv_private);
            if (tvPrivate == null) {
                missingId = "tvPrivate";
                break missingId;
            }

            tvPrivateSetting = rootView.findViewById(R.id.tv_private_setting);
            if (tvPrivateSetting == null) {
                missingId = "tvPrivateSetting";
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the layout root is
            // another type.
            return new ActivitySettingBinding((ConstraintLayout) rootView, titleBar, tvAbout, tvAgreement,
                tvCheckUpdate, tvCurrentVersion, tvDeleteAccount, tvLogout, tvPrivate, tvPrivateSetting);
        }
        // Reached only by a break, so missingId always holds the first absent view's name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
