/*
 * Exposes a ConstraintLayout root through ViewBinding; nothing here sets the public, non-final
 * rootView, so getRoot returns whatever was last assigned.
 */
package com.evlato.puma.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutMyHeaderBackupBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
