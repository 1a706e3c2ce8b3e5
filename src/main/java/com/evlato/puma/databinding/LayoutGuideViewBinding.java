/*
 * Binds the guide layout's root ConstraintLayout, two ImageViews and a TextView into one object
 * with final fields. Callers either inflate the layout through inflate, which delegates to bind,
 * or pass an already inflated view straight to bind, which looks up each child by ID and fails on
 * the first one absent.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

public final class LayoutGuideViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivGuideSlogan;

  @NonNull
  public final TextView tvNext;

  public LayoutGuideViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGuide,
      @NonNull ImageView ivGuideSlogan, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.ivGuide = ivGuide;
    this.ivGuideSlogan = ivGuideSlogan;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs; the parent still supplies layout params, and attaching is done by hand
    // afterwards.
    View root = inflater.inflate(R.layout.layout_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideViewBinding bind(@NonNull View rootView) {
    String missingId;
    // The first missing child breaks out of this labeled block, so only that child's field name
    // reaches the exception; e.g. if iv_guide is found but iv_guide_slogan is not, the message
    // ends in ivGuideSlogan.
    missingId: {
      ImageView ivGuide = rootView.findViewById(R.id.iv_guide);
      if (ivGuide == null) {
        missingId = "ivGuide";
        break missingId;
      }

      ImageView ivGuideSlogan = rootView.findViewById(R.id.iv_guide_slogan);
      if (ivGuideSlogan == null) {
        missingId = "ivGuideSlogan";
        break missingId;
      }

      TextView tvNext = rootView.findViewById(R.id.tv_next);
      if (tvNext == null) {
        missingId = "tvNext";
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutGuideViewBinding((ConstraintLayout) rootView, ivGuide, ivGuideSlogan,
          tvNext);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
