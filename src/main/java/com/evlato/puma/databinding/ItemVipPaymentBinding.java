/*
 * A FrameLayout root is held in a public, reassignable field and returned unchanged by getRoot; no
 * inflate or bind exists here.
 */
package com.evlato.puma.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * item vip充值
 */
public final class ItemVipPaymentBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
