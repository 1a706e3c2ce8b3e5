/*
 * Exposes a LinearLayout root through ViewBinding; the class never assigns rootView itself, and
 * getRoot returns its current value.
 */
package com.evlato.puma.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MarketNotificationLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
