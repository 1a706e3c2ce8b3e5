/*
 * Binds the add-location-reminder layout. inflate builds the tree from
 * R.layout.activity_add_location_reminder and hands it to bind, which resolves the add frame, the
 * included title bar, the location list and the user name text by id. The included title bar is
 * wrapped in its own IncludeTitleBarBinding rather than kept as a raw view. bind succeeds only
 * when all four ids are found under the root and the root is a ConstraintLayout.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class ActivityAddLocationReminderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAdd;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final RecyclerView locationRecyclerview;

  @NonNull
  public final TextView tvUserName;

  public ActivityAddLocationReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAdd, @NonNull IncludeTitleBarBinding includeTitleBar,
      @NonNull RecyclerView locationRecyclerview, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.flAdd = flAdd;
    this.includeTitleBar = includeTitleBar;
    this.locationRecyclerview = locationRecyclerview;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLocationReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLocationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be resolved, and attaching happens
    // separately. A null parent with attachToParent true therefore fails in addView.
    View root = inflater.inflate(R.layout.activity_add_location_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLocationReminderBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.fl_add;
      FrameLayout flAdd = rootView.findViewById(id);
      if (flAdd == null) {
        missingId = "flAdd";
        break missingId;
      }

      id = R.id.include_title_bar;
      View includeTitleBar = rootView.findViewById(id);
      if (includeTitleBar == null) {
        missingId = "includeTitleBar";
        break missingId;
      }
      // The sub-binding is created right after its view is found, before the remaining lookups.
      // Any failure inside it therefore comes ahead of the checks on locationRecyclerview and
      // tvUserName.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      id = R.id.location_recyclerview;
      RecyclerView locationRecyclerview = rootView.findViewById(id);
      if (locationRecyclerview == null) {
        missingId = "locationRecyclerview";
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        missingId = "tvUserName";
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityAddLocationReminderBinding((ConstraintLayout) rootView, flAdd,
          binding_includeTitleBar, locationRecyclerview, tvUserName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
