/*
 * Exposes a RelativeLayout root through ViewBinding; the public rootView is set from outside, and
 * getRoot returns it unchanged.
 */
package com.evlato.puma.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SelectFriendItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
