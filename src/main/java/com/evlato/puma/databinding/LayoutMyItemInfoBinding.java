/*
 * Exposes a FrameLayout root through ViewBinding; rootView is never set inside the class, so
 * getRoot returns whatever was assigned to it.
 */
package com.evlato.puma.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMyItemInfoBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
