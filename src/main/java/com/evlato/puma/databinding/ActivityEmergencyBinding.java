/*
 * Holds only a root ConstraintLayout and has no inflate or bind, so rootView must be assigned
 * before getRoot is read.
 */
package com.evlato.puma.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityEmergencyBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
