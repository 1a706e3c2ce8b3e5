/*
 * Wraps the VIP pay header layout: its root ConstraintLayout plus six descendant views, among them
 * a nested ConstraintLayout, a NetImageView, an ImageView, a LinearLayout and two TextViews.
 * Inflation goes through inflate, which hands the new tree to bind. bind resolves each view by ID,
 * and the constructor stores the results in final fields, so later code reads them without further
 * lookups.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.common.image.NetImageView;

import com.evlato.sonar.R;

public final class LayoutVipPayHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final ImageView ivQuanyi;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvVipHint;

  @NonNull
  public final ConstraintLayout csTop;

  /**
   * Parameters come in a different order from the field declarations, with csTop second; callers
   * outside bind must pass them in this order.
   */
  public LayoutVipPayHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csTop, @NonNull NetImageView ivAvatar, @NonNull ImageView ivQuanyi,
      @NonNull LinearLayout ll1, @NonNull TextView tvNick, @NonNull TextView tvVipHint) {
    this.rootView = rootView;
    this.csTop = csTop;
    this.ivAvatar = ivAvatar;
    this.ivQuanyi = ivQuanyi;
    this.ll1 = ll1;
    this.tvNick = tvNick;
    this.tvVipHint = tvVipHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipPayHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVipPayHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the header root itself; the view is attached to parent
    // only afterwards, and only when requested.
    View root = inflater.inflate(R.layout.layout_vip_pay_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVipPayHeaderBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run csTop, ivAvatar, ivQuanyi, ll1, tvNick, tvVipHint. The first absent view sets
    // missingId and jumps past the constructor to the throw, so for a layout missing both
    // iv_avatar and tv_nick the message names ivAvatar.
    missingId: {
      ConstraintLayout csTop = rootView.findViewById(R.id.cs_top);
      if (csTop == null) {
        missingId = "csTop";
        break missingId;
      }

      NetImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        missingId = "ivAvatar";
        break missingId;
      }

      ImageView ivQuanyi = rootView.findViewById(R.id.iv_quanyi);
      if (ivQuanyi == null) {
        missingId = "ivQuanyi";
        break missingId;
      }

      LinearLayout ll1 = rootView.findViewById(R.id.ll_1);
      if (ll1 == null) {
        missingId = "ll1";
        break missingId;
      }

      TextView tvNick = rootView.findViewById(R.id.tv_nick);
      if (tvNick == null) {
        missingId = "tvNick";
        break missingId;
      }

      TextView tvVipHint = rootView.findViewById(R.id.tv_vip_hint);
      if (tvVipHint == null) {
        missingId = "tvVipHint";
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException before any
      // binding is returned.
      return new LayoutVipPayHeaderBinding((ConstraintLayout) rootView, csTop, ivAvatar, ivQuanyi,
          ll1, tvNick, tvVipHint);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
