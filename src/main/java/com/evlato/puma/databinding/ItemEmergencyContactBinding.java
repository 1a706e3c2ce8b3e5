/*
 * Holds just an assignable ConstraintLayout root and returns it from getRoot; this class never
 * inflates, looks up or sets it.
 */
package com.evlato.puma.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * item 紧急联系人
 */
public final class ItemEmergencyContactBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
