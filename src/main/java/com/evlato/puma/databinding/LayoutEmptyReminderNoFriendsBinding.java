/*
 * A root-only binding over a ConstraintLayout: getRoot returns the public field as last set, and
 * the class binds no child views at all.
 */
package com.evlato.puma.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 提醒 添加朋友 页面
 */
public final class LayoutEmptyReminderNoFriendsBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
