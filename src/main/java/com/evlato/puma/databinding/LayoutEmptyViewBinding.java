/*
 * Its root is a LinearLayout held in a public, assignable field; getRoot returns it as is, and
 * nothing here inflates or binds.
 */
package com.evlato.puma.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
