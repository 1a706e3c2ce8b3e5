/*
 * Exposes a single assignable FrameLayout root through getRoot, with no inflation or child lookup
 * of its own.
 */
package com.evlato.puma.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 自定义登陆
 */
public final class LayoutCustomLoginBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
