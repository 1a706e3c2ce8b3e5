/*
 * Exposes a plain View as the ViewBinding root; rootView is assigned from outside, and getRoot
 * returns it as is.
 */
package com.evlato.puma.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSplashThirdCoverBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
