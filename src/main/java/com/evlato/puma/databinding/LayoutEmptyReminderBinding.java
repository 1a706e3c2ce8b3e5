/*
 * Keeps one public ConstraintLayout root that callers assign; getRoot returns it directly, and
 * this class does no view lookup.
 */
package com.evlato.puma.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 提醒空页面
 */
public final class LayoutEmptyReminderBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
