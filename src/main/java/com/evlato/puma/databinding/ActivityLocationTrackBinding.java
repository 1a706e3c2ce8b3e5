/*
 * Binds the location track layout, a FrameLayout root holding one FrameLayout named flRoot, with
 * inflate delegating to bind for the single id lookup.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class ActivityLocationTrackBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  public ActivityLocationTrackBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRoot) {
    this.rootView = rootView;
    this.flRoot = flRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_location_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationTrackBinding bind(@NonNull View rootView) {
    // With only one required view, bind checks it directly and throws without a labeled block. If
    // the root itself carries fl_root, findViewById returns the root, so rootView and flRoot are
    // then the same view.
    FrameLayout flRoot = rootView.findViewById(R.id.fl_root);
    if (flRoot == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("flRoot"));
    }

    // The root must be a FrameLayout for this cast to succeed.
    return new ActivityLocationTrackBinding((FrameLayout) rootView, flRoot);
  }
}
