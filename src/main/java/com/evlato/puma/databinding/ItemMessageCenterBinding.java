/*
 * The root is a public, non-final ConstraintLayout field that getRoot returns directly; nothing in
 * this class sets it.
 */
package com.evlato.puma.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * item 消息中心
 */
public final class ItemMessageCenterBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
