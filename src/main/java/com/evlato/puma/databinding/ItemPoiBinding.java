/*
 * A root-only binding: getRoot hands back the public ConstraintLayout field as assigned, and the
 * class performs no view lookup.
 */
package com.evlato.puma.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPoiBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
