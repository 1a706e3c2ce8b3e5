/*
 * Same root-only shape with a FrameLayout root: getRoot returns the public field, which nothing in
 * this class assigns.
 */
package com.evlato.puma.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * item 提醒中位置
 */
public final class ItemReminderLocationBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
